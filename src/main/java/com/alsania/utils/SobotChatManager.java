package com.alsania.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.alsania.ui.ShowSelfApp;
import com.sobot.chat.SobotApi;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.apiUtils.SobotApp;
import com.sobot.chat.api.apiUtils.SobotBaseUrl;
import com.sobot.chat.api.enumtype.SobotChatAvatarDisplayMode;
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.listener.SobotFunctionClickListener;
import com.sobot.chat.listener.SobotFunctionType;
import com.sobot.chat.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SobotChatManager {

    private static SobotChatManager instance;
    private Activity activity;
    private UnreadReceiver receiver;
    private String appKey = "YOUR_SOBOT_APP_KEY";
    private String baseUrl = "https://www.soboten.com";
    private boolean serviceEnabled = false; //账号被封时为true
    private int showId;

    public synchronized static SobotChatManager getInstance() {
        if (instance == null) {
            instance = new SobotChatManager();
        }
        return instance;
    }

    public void init(final Activity activity1, int showid) {
        showId = showid;
        if (activity == null) {
            activity = activity1;
        }
        SobotBaseUrl.setApi_Host(baseUrl);
        ZCSobotApi.initSobotSDK(activity, appKey, "" + showid);
        ZCSobotApi.setSwitchMarkStatus(16, true);
        ZCSobotApi.checkIMConnected(SobotApp.getApplicationContext(), "" + showid);
        ZCSobotApi.setFunctionClickListener(new SobotFunctionClickListener() {
            @Override
            public void onClickFunction(Context context, SobotFunctionType type) {
                LogUtils.i(type.toString());
                if (serviceEnabled) {
                    ZCSobotApi.outCurrentUserZCLibInfo(activity1, "");
                    unregister();
                }
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("sobot_unreadCountBrocast");
        receiver = new UnreadReceiver();
        try {
            activity.registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregister() {
        if (activity != null && receiver != null) {
            Intent intent = new Intent();
            intent.setAction("sobot_unreadCountBrocast");
            PackageManager packageManager = activity.getPackageManager();
            List<ResolveInfo> listResolveInfo = packageManager.queryBroadcastReceivers(intent, 0);
            Iterator<ResolveInfo> iterator = listResolveInfo.iterator();
            while (iterator.hasNext()) {
                ResolveInfo resolveInfo = iterator.next();
                if (resolveInfo.activityInfo.packageName.equals(Utils.getPackageName())) {
                    activity.unregisterReceiver(receiver);
                    LogUtil.error("SobotChatManager", "unRegister");
                }
            }
        }
    }

    public void openChat(final Activity activity, JSONObject object) {
        serviceEnabled = false;
        Information info = new Information();
        ZCSobotApi.setShowDebug(true);
        info.setApp_key(appKey);
        info.setPartnerid(object.optInt("showId") + "");
        info.setUser_nick(object.optString("nickname"));//用户昵称
        info.setFace(object.optString("avatar"));//头像
        info.setUseVoice(false);

        if (object.optInt("status") == 0) {
            info.setService_mode(4);
            serviceEnabled = true;
        } else {
            info.setService_mode(-1);
            serviceEnabled = false;
        }


        Map<String, String> customerFields = new HashMap<>();
        customerFields.put("customField30", object.optString("exclusiveButlerName"));
        customerFields.put("customField29", object.optString("thirtyDayGameGetRate"));
        customerFields.put("customField28", object.optString("thirtyDayGameGetAmount"));
        customerFields.put("customField27", object.optString("thirtyDayGameSpendAmount"));
        customerFields.put("customField26", object.optString("sevenDayGameGetRate"));
        customerFields.put("customField25", object.optString("sevenDayGameGetAmount"));
        customerFields.put("customField24", object.optString("sevenDayGameSpendAmount"));
        customerFields.put("customField23", object.optString("twentyFourHourGameGetRate"));
        customerFields.put("customField22", object.optString("twentyFourHourGameGetAmount"));
        customerFields.put("customField21", object.optString("twentyFourHourGameSpendAmount"));
        customerFields.put("customField20", object.optString("thirtyDayChargeAmount"));
        customerFields.put("customField19", object.optString("sevenDayChargeAmount"));
        customerFields.put("customField18", object.optString("twentyFourHourChargeAmount"));
        customerFields.put("customField17", object.optString("showStartDate"));
        customerFields.put("customField16", object.optString("anchorCreateDate"));
        customerFields.put("customField15", object.optString("anchorLevelName"));
        customerFields.put("customField14", object.optInt("roomId") + "");
        customerFields.put("customField13", android.os.Build.MANUFACTURER + ":" + android.os.Build.MODEL);//手机型号
        customerFields.put("customField12", Utils.getPackageInfo(ShowSelfApp.getInstance2().getApplicationContext()).versionName);//APP当前版本
        customerFields.put("customField11", object.optLong("createDate") + "");
        customerFields.put("customField10", object.optString("familyName"));
        customerFields.put("customField9", object.optString("armyName"));
        customerFields.put("customField8", object.optInt("superUser") == 0 ? "普通用户" : "大客户");
        customerFields.put("customField7", object.optInt("role") == 0 ? "用户" : "主播");
        customerFields.put("customField6", object.optString("creditLevelName"));
        customerFields.put("customField5", object.optInt("status") == 0 ? "封号账号" : "正常账号");
        customerFields.put("customField4", object.optInt("showId") + "");
        customerFields.put("customField3", object.optString("nickname"));

        info.setCustomer_fields(customerFields);
        ZCSobotApi.setChatTitleDisplayMode(SobotApp.getApplicationContext(), SobotChatTitleDisplayMode.ShowFixedText, object.optString("customerNickName"), true);
        SobotApi.setChatAvatarDisplayMode(SobotApp.getApplicationContext(), SobotChatAvatarDisplayMode.Default, "", false);
        // 启动聊天窗口
        ZCSobotApi.openZCChat(activity, info);
        PrefsStore.saveSobotShowId(object.optInt("showId"), 0);
    }

    /**
     * 未读数广播
     */
    public class UnreadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.error("SobotChatManager---MyReceiver", intent.getAction());
            int num = PrefsStore.getSobotShowId(PrefsStore.loadLoginInfo(context).getShowid()) + 1;
            PrefsStore.saveSobotShowId(showId, num);
            PrefsStore.saveGiftTabDateline(String.valueOf(PrefsStore.getLoginInfo().getUserId()), System.currentTimeMillis() / 1000);
            context.sendBroadcast(new Intent(AppConfig.notificationNumAction));
            context.sendBroadcast(new Intent("com.haixiu.receive_sobot_msg"));

        }
    }
}
