/*
 * Fetches seize details for the current room, shows them in a popup, and sends a transfer-seize
 * request when the user confirms. requestSeizeInfo queues service task 22002 with the room id, and
 * the result comes back through handler to handleSeizeInfo. On success, handleSeizeInfo copies
 * every ArmySeizeModel field into this object and builds the dialog from those fields. The
 * dialog's send button goes through SeizeClickListener to sendSeize. Its JSON response ends in
 * handleTransferResult, which closes the dialog on status 0 and shows the server message
 * otherwise. The requesting flag and the popup field carry state between these steps.
 */
package com.alsania.show.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsania.config.ImageLoader2;
import com.alsania.domain.GetBaseParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.army.ArmySeizeModel;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import java.util.HashMap;

public class ArmySeizeManager {

    private AudioShowActivity activity;
    private String giftIcon;
    private String giftName;
    private int giftId;//礼物id
    private int giftNum;//礼物数量
    private int giftPrice;//礼物价格
    private int seizeNum;//第几次抢占
    private long commission;//佣金
    private String anchorName;//当前主播名称
    private long anchorUid;//当前主播id
    private String armyName;//弹窗标题
    private String anchorIcon;
    private String armyIcon;

    private LoginResultInfo loginInfo;//用户登录信息

    private TextView sendButton;
    private TextView seizeNumView;//抢占次数（第n次抢占）
    private TextView anchorNameView;//主播名称
    private TextView armyTitleView;//弹窗标题
    private PopupDialog popup;
    private ImageView closeButton;

    private SeizeClickListener clickListener;
    private int type;
    private boolean requesting;

    /**
     * Login info is loaded once here and later supplies fromUid in sendSeize. The type argument is
     * only stored.
     */
    public ArmySeizeManager(AudioShowActivity activity, int type) {
        this.activity = activity;
        loginInfo = PrefsStore.loadLoginInfo(activity);
        clickListener = new SeizeClickListener();
        this.type = type;
    }

    public void requestSeizeInfo() {
        // The flag blocks a second fetch while one is pending. handleSeizeInfo clears it when any
        // 22002 result arrives.
        if (!requesting) {
            requesting = true;
            HashMap<Object, Object> params = new HashMap<>();
            params.put("roomId", activity.getRoomId());
            ServiceTask armySeizeInfoTask = new ServiceTask(22002, params);
            // The result is delivered as a Message to handler, whose handleMessage unpacks what,
            // obj and arg1 in that order for handleSeizeInfo.
            activity.addTask(armySeizeInfoTask, activity, handler);
        }
    }

    /**
     * Rebuilds the dialog from scratch on every call. Any dialog still showing is dismissed first,
     * so only one is on screen, and every view field is rebound to the newly inflated layout.
     */
    private void showSeizeDialog() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = new PopupDialog();
        View rootView = View.inflate(activity, R.layout.army_send_seize_new_layout, null);
        sendButton = rootView.findViewById(R.id.iv_send);
        ImageView giftIconView = rootView.findViewById(R.id.iv_gift);
        TextView titleView = rootView.findViewById(R.id.tv_seize_title);
        TextView priceView = rootView.findViewById(R.id.tv_gift_price);
        seizeNumView = rootView.findViewById(R.id.tv_seize_num);
        anchorNameView = rootView.findViewById(R.id.tv_seize_anchor_name);
        armyTitleView = rootView.findViewById(R.id.tv_army_title);
        closeButton = rootView.findViewById(R.id.iv_mass_close);
        ImageView anchorIconView = rootView.findViewById(R.id.image_right);

        ImageLoader2.loadCircle(activity, anchorIcon, anchorIconView);
        ImageLoader2.load(activity, giftIcon, giftIconView);
        titleView.setText("送" + giftNum + "个");
        // The button shows the total cost, unit price times count; for example, giftPrice 100 and
        // giftNum 3 give 300.
        sendButton.setText("确认抢占(" + (giftPrice * giftNum) + "秀币)");
        seizeNumView.setText("第" + seizeNum + "次抢占");
        armyTitleView.setText(armyName + "护卫队");
        anchorNameView.setText(anchorName);
        // The commission replaces the XXX placeholder in the fee label.
        priceView.setText("手续费：XXX秀币".replace("XXX", String.valueOf(commission)));
        sendButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        // Showing is skipped while the activity is finishing, even though the views have already
        // been bound above.
        if (activity!=null&&!activity.isFinishing()){
            popup.show(activity, rootView, 1f, Gravity.CENTER, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        }
    }

    /**
     * 转移抢占
     */
    protected void sendSeize() {
        // This progress dialog stays up until handleTransferResult dismisses it.
        Utils.showProgressDialog((Context) activity);
        RequestParams requestParams = new RequestParams();
        // The target uid and gift fields come from the last successful seize-info result, so
        // handleSeizeInfo must have run first. giftTplId is fixed at 1029.
        requestParams.put("fromUid", loginInfo.getUserId());
        requestParams.put("toUid", anchorUid);
        requestParams.put("roomId", activity.getRoomId());
        requestParams.put("giftId", giftId);
        requestParams.put("giftTplId", 1029);
        requestParams.put("giftNum", giftNum);

        // The path has no format specifiers, so String.format returns it unchanged before
        // ApiClient builds the full URL.
        String requestUrl = ApiClient.getInstance().buildUrl(String.format("v2/army/transfer/seize"));
        GetBaseParser getBaseParser = new GetBaseParser();
        new BaseHttpRequest(requestUrl, requestParams, getBaseParser, activity).sendJson(this::onTransferResult);
    }

    /**
     * Callback for sendJson. The parsed result is cast to a map read with the ApiEndpoints status
     * and message keys.
     */
    private void onTransferResult(BaseHttpRequest baseHttpRequest, Object result) {
        handleTransferResult((HashMap<Object, Object>) result);
    }

    /**
     * The progress dialog is closed whatever the outcome. A null map does nothing further, status
     * 0 shows the success string and closes the dialog, and any other status shows the server's
     * message.
     */
    private void handleTransferResult(HashMap<Object, Object> data) {
        Utils.dismissProgress(activity);
        if (data != null) {
            int status = (int) data.get(ApiEndpoints.statusCodeKey);
            String message = (String) data.get(ApiEndpoints.messageKey);
            if (status == 0) {
                Utils.showToast(activity, activity.getResources().getString(R.string.army_anchor_seize_success));
                if (null != popup && popup.isShowing()) {
                    popup.dismiss();
                }
            } else {
                Utils.showToast(activity, message);
            }
        }
    }

    /**
     * 获取抢占主播信息
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Arguments are passed in the order handleSeizeInfo reads them: index 0 is the request
            // code, index 1 is the parsed map, and index 2 is arg1.
            handleSeizeInfo(msg.what, msg.obj, msg.arg1);
        }

    };

    /**
     * 描述：处理数据
     *
     * @param msg 请求编号、解析结果、请求类型
     */
    private void handleSeizeInfo(Object... msg) {
        // Progress and the dispatcher's task are finished before any checks, so they end even when
        // data is null or the code is not 22002.
        Utils.dismissProgress(activity);
        RequestDispatcher.finishTask(activity);
        int what = (Integer) msg[0];
        // The flag is cleared before the null check, so a failed or empty 22002 result still
        // allows a new request.
        if (what == 22002) {
            requesting = false;
        }
        HashMap<Object, Object> data = (HashMap<Object, Object>) msg[1];
        if (data != null) {
            int status = (Integer) data.get(ApiEndpoints.statusCodeKey);
            String message = (String) data.get(ApiEndpoints.messageKey);
            if (what == 22002) {
                //请求守卫队转移信息结果
                requesting = false;
                if (status == 0) {
                    // The model's values overwrite all earlier fields before the dialog is built,
                    // so both the dialog and a later sendSeize use this latest result.
                    ArmySeizeModel seizeModel = (ArmySeizeModel) data.get("armySeizeModel");
                    anchorIcon = seizeModel.getAnchorIcon();
                    armyName = seizeModel.getArmyName();
                    anchorUid = seizeModel.getAnchorUid();
                    anchorName = seizeModel.getAnchorName();
                    armyIcon = seizeModel.getArmyIcon();
                    giftIcon = seizeModel.getGiftIcon();
                    giftId = seizeModel.getGiftId();
                    giftNum = seizeModel.getGiftNum();
                    giftPrice = seizeModel.getGiftPrice();
                    giftName = seizeModel.getGiftName();
                    commission = seizeModel.getCommission();
                    seizeNum = seizeModel.getSeizeNum();
                    showSeizeDialog();
                } else {
                    // On a non-zero status, no dialog is shown; the fields keep their values from
                    // any earlier success.
                    Utils.showToast(activity, message);
                }
            }
        }
    }

    /**
     * Dispatches the dialog's two buttons by view id.
     */
    class SeizeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Close dismisses a showing dialog, send logs a tracking event and then starts the
            // transfer, and any other id is ignored.
            if (id != R.id.iv_mass_close) {
                if (id == R.id.iv_send) {
                    //确认抢占
                    Tracker.getInstance().track(
                            TrackEventBuilder.create().withCategory("Army").withPage("Main")
                                    .withAction("Grab").withType(EventType.Click)
                                    .withParam("showid", PrefsStore.getLoginInfo().getShowid())
                                    .withParam("roomid", activity.getRoomId())
                                    .build()
                    );
                    sendSeize();
                }
            } else if (null != popup && popup.isShowing()) {
                popup.dismiss();
            }
        }

    }

}
