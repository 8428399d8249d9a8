/*
 * Keeps a list of H5 popup notices in PrefsStore as one Gson-encoded JSON array, newest first, and
 * decides whether a notice is shown. saveNotice parses an incoming notice, prepends it to the
 * stored list and posts NewsHandleEvent; getNotification and removeNotice read and rewrite that
 * same stored array. showH5Notice checks a login switch, the notice's expiry and isShowNotice's
 * app-version ranges before opening the dialog. The three tracker methods report view, click and
 * exit events, adding the room id when the current activity is an AudioShowActivity.
 */
package com.alsania.h5notice;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.ActivityStack;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * H5弹窗通知管理
 */
public class H5NoticeManager {
    public static final String HALL = "hall";
    public static final String ROOM = "room";
    public static final String ALL = "all";

    public static final String ALL_PAGE = "allpage";


    /**
     * 接收到NoticeInfo本地保存处理
     */
    public  static  void  saveNotice(String data){
        List<NewsNoticeInfo> notices = null;
        Gson gson = new Gson();
        // Parses the incoming JSON into one notice; a notice whose h5url is empty is discarded
        // without touching storage or posting an event.
        NewsNoticeInfo noticeInfo = gson.fromJson(data, NewsNoticeInfo.class);
        if (TextUtils.isEmpty(noticeInfo.getH5url())) {// 保护处理
            return;
        }
        String notifyData = PrefsStore.getH5Notifications();
        // With nothing stored yet a new list is started. Otherwise the whole stored array is
        // decoded, so the new notice can be prepended and everything written back.
        if (!TextUtils.isEmpty(notifyData)) {
            // 转换成list
            Type type = new TypeToken<List<NewsNoticeInfo>>() {
            }.getType();
            notices = gson.fromJson(notifyData, type);

        } else {
            notices = new ArrayList<NewsNoticeInfo>();
        }
        addNotice(notices, noticeInfo);
        EventBus.getDefault().post(new NewsHandleEvent());
    }

    private static void addNotice(List<NewsNoticeInfo> notifications, NewsNoticeInfo newNotification) {
        // 添加到消息数组中
        notifications.add(0, newNotification);
        Gson gson = new Gson();
        PrefsStore.saveH5Notifications(gson.toJson(notifications));
    }

    /**
     * Removes the first element equal to the given notice under List.remove(Object), then
     * overwrites the stored array with the remaining list. The caller's list thereby becomes the
     * new stored state.
     */
    public static void removeNotice(List<NewsNoticeInfo> notifications, NewsNoticeInfo newNotification) {
        // 从消息数组中移除
        notifications.remove(newNotification);
        String json = new Gson().toJson(notifications);


        LogUtil.error("H5NoticeManager---remove", notifications.size() + notifications.toString());
        PrefsStore.saveH5Notifications(json);
    }

    public static List<NewsNoticeInfo> getNotification(){
        List<NewsNoticeInfo> noticeInfos = null;
        String h5NoticeInfo = PrefsStore.getH5Notifications();
        Type type = new TypeToken<List<NewsNoticeInfo>>() {
        }.getType();
        noticeInfos = new Gson().fromJson(h5NoticeInfo, type);
        // Returns null rather than an empty list when nothing is stored or the stored array is
        // empty, so callers must check for null.
        if (noticeInfos != null && noticeInfos.size() > 0) {
            return noticeInfos;
        }
        return null;
    }

    /**
     * 弹出消息
     */
    public static  void  showH5Notice(Activity activity,NewsNoticeInfo data){
        // A nonzero switch in the login info suppresses the notice here, and in that case no
        // NewsHandleEvent is posted either.
        if (PrefsStore.getLoginInfo().getSpvswitch() != 0) {
            return;
        }
        try {
            // validTime is compared against currentTimeMillis divided by 1000, so it is a time in
            // seconds; at or after it the notice is skipped.
            long currentTime = System.currentTimeMillis() / 1000;
            int validTime = data.getValidTime();
            boolean isShow = isShowNotice(data);
            if (currentTime < validTime && isShow) {
                // NewsHandleEvent is posted from the dialog's callback when a notice is shown, or
                // at once when it is skipped, so listeners receive the event in both cases.
                H5NotificationDialog.getInstance().dialogShowNotification(activity, data, () -> EventBus.getDefault().post(new NewsHandleEvent()));
            } else {
                EventBus.getDefault().post(new NewsHandleEvent());
            }
        }catch (Exception  e){
            e.printStackTrace();
        }
    }

    /**
     * version 为空时全部显示
     * 当前版本在 Andvermin 和 Andvermax 之间（含两端）时显示
     */
    public static  boolean isShowNotice(NewsNoticeInfo data) {
        // Returns true when the notice has no version list. Otherwise it is true only if one entry
        // has both bounds empty, or both bounds contain a dot and the app's versionName lies
        // between them inclusive. A null notice or a failed package lookup gives false.
        try {
            PackageInfo packageInfo = ShowSelfApp.getContext().getPackageManager().getPackageInfo(ShowSelfApp.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (data != null) {
                List<NewsNoticeInfo.VersionDTO> version = data.getVersion();
                if (version != null && version.size() != 0) {
                    boolean flag = false;
                    for (NewsNoticeInfo.VersionDTO bean:version){
                        String andvermin = bean.getAndvermin();
                        String andvermax = bean.getAndvermax();
                        //未限制版本的情况
                        if (TextUtils.isEmpty(andvermax) && TextUtils.isEmpty(andvermin)){
                            flag = true;
                            break;
                        }
                        //限制版本区间的情况
                        else if (andvermax != null && andvermin != null && andvermax.contains(".") && andvermin.contains(".")){
                            // For example, take versionName 2.10.1 with min 2.9 and max 3.0.
                            // Against the min, the second segment 10 beats 9; against the max, the
                            // first segment 2 is below 3; so the notice shows.
                            if (compareVersion(versionName, andvermin) >= 0 && compareVersion(versionName, andvermax) <= 0){
                                flag = true;
                                break;
                            }
                        }

                    }
                    return flag;
                }

                return true;//全部
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 去掉版本号中的点后转为整数
     */
    private static   int compareInt(String str){
        str = str.replace(".","");
        return  Integer.parseInt(str);
    }

    /**
     * 按段比较版本号，缺少的段视为0
     */
    private static int compareVersion(String a, String b) {
        // Splits on literal dots and compares segment by segment as integers, padding the shorter
        // version with zeros and returning -1, 0 or 1. So 1.2 equals 1.2.0, and 1.10 is greater
        // than 1.9.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

        /**
         * 弹窗埋点
         */
    public static  void showTracker(){

        // The room page is chosen only when the top activity is an AudioShowActivity. The room id
        // then comes from the first AudioShowActivity found in the stack, or stays 0 if none is
        // found.
        ActivityStack stack = ActivityStack.getInstance();
        if (stack.currentActivity() instanceof AudioShowActivity){
            int roomId = 0;
            AudioShowActivity activity = geAudioShowActivity();

            if (activity != null) {
                roomId = activity.getRoomId();
            }
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Window")
                    .withPage("RoomPopupDialog")
                    .withAction("PageView")
                    .withType(EventType.View)
                    .withParam("uid", PrefsStore.getLoginInfo().getUserId())
                    .withParam("roomid", roomId)
                    .build());
            LogUtil.error("H5NoticeManager","View---"+roomId);
        }
        else{
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Window")
                    .withPage("PopupDialog")
                    .withAction("PageView")
                    .withType(EventType.View)
                    .withParam("uid", PrefsStore.getLoginInfo().getUserId())
                    .build());
            LogUtil.error("H5NoticeManager","View");

        }
    }

    /**
     * 弹窗点击埋点
     * @param url 点击位置身份URL
     */
    public static  void  clickTracker(String url ,int gameCode,int tabId){
        ActivityStack stack = ActivityStack.getInstance();
        // Only room clicks carry gameCode and tabid; the non-room click event records just uid and
        // url.
        if (stack.currentActivity() instanceof AudioShowActivity){
            int roomId = 0;
            AudioShowActivity activity = geAudioShowActivity();
            if (activity != null) {
                roomId = activity.getRoomId();
            }
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Window")
                    .withPage("RoomPopupDialog")
                    .withAction("PageView")
                    .withType(EventType.Click)
                    .withParam("uid", PrefsStore.getLoginInfo().getUserId())
                    .withParam("roomid", roomId)
                    .withParam("url", url)
                    .withParam("gameCode",gameCode)
                    .withParam("tabid",tabId)
                    .build());
            LogUtil.error("H5NoticeManager","Click---"+roomId);
        }

        else {
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Window")
                    .withPage("PopupDialog")
                    .withAction("PageView")
                    .withType(EventType.Click)
                    .withParam("uid", PrefsStore.getLoginInfo().getUserId())
                    .withParam("url", url)
                    .build());
            LogUtil.error("H5NoticeManager","Click---"+url);

        }


    }

    /**
     * 退出埋点
     * @param type 退出类型
     */
    public static  void  leaveTracker(int type){
        ActivityStack stack = ActivityStack.getInstance();
        // Uses the same room test as showTracker, and type is sent with both event variants.
        if (stack.currentActivity() instanceof AudioShowActivity){
            int roomId = 0;
            AudioShowActivity activity = geAudioShowActivity();
            if (activity != null) {
                roomId = activity.getRoomId();
            }
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Window")
                    .withPage("RoomPopupDialog")
                    .withAction("PageView")
                    .withType(EventType.Exit)
                    .withParam("uid", PrefsStore.getLoginInfo().getUserId())
                    .withParam("roomid", roomId)
                    .withParam("type", type)
                    .build());
            LogUtil.error("H5NoticeManager","Exit---"+roomId);
        }
        else{
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Window")
                    .withPage("PopupDialog")
                    .withAction("PageView")
                    .withType(EventType.Exit)
                    .withParam("uid", PrefsStore.getLoginInfo().getUserId())
                    .withParam("type", type)
                    .build());
            LogUtil.error("H5NoticeManager","Exit---"+type);
        }

    }

    /**
     * 获取房间
     * @return activity
     */
    private static  AudioShowActivity geAudioShowActivity(){
        // Scans the activity stack in the order getActivities returns it and gives back the first
        // AudioShowActivity, or null when there is none.
        ActivityStack stack = ActivityStack.getInstance();
        List<Activity> activitys = stack.getActivities();
        for (Activity baseActivity :activitys){
            if (baseActivity instanceof  AudioShowActivity){
                return (AudioShowActivity) baseActivity;
            }
        }
        return  null;
    }



}
