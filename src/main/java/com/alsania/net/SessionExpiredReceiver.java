/*
 * Handles the session-expired broadcast by wiping login state and sending the user back to a login
 * or loading screen. onReceive clears the in-memory login result, callbacks, stored login prefs,
 * notification count and WebView cookies, then sets the ShowSelfApp video flag, which it also
 * checks on entry so later broadcasts are ignored while the flag stays set. If the app is in the
 * foreground it launches the next screen with a room id; either way it finishes the tracked
 * activities and stops two services.
 */
package com.alsania.net;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alsania.domain.NotificationNumber;
import com.alsania.show.utils.download.service.DownloadService;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.ShowselfService;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.utils.ActivityStack;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.ActionCallback;

public class SessionExpiredReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action match ignores case; any other action returns with no side effects.
        if (!"SHOWSELF_SESSION_EXPIRED_ACTION".equalsIgnoreCase(intent.getAction())) {
            return;
        }
        if (ShowSelfApp.isVideoEnabled()) return;
        Bundle extras = intent.getExtras();
        // Missing extras become an empty bundle, so later lookups fall back to their defaults,
        // such as roomid 0.
        if (extras == null) extras = new Bundle();
        // Exceptions here are only printed, so the flag below is still set and the services are
        // still stopped.
        try {
            ApiClient api = ApiClient.getInstance();
            api.loginResult = null;
            if (extras != null && extras.containsKey("message")) {
                if(!ShowSelfApp.isVideoEnabled()) Utils.showToast(context, extras.getString("message"));
            }
            if (ActionCallback.getInstance() != null) {
                ActionCallback.getInstance().clear();
            }
            PrefsStore.clearLoginInfo(context);
            PrefsStore.clearNetType(context);
            // With rapid_sign present the saved login info is kept; otherwise error_session
            // selects resetLoginInfo(false) and its absence resetLoginInfo(true).
            if (!extras.containsKey("rapid_sign")) {
                if (extras.containsKey("error_session")) {
                    LoginInfoPrefs.getInstance().resetLoginInfo(false);
                } else {
                    LoginInfoPrefs.getInstance().resetLoginInfo(true);
                }
            }
            NotificationNumber.getShareNotificationNum().clearNum();
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ShowSelfApp.setVideoEnabled(true);
        try {
            //判断这个activity是处于后台还是在前台
            if (Utils.isAppInForeground(context)) {
                Intent i = new Intent();
                // NEW_TASK is needed because a receiver's context is not an Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                int roomid = extras.getInt("roomid", 0);
                // Example: extras without roomid give 0, and if the current activity is a
                // PullStreamActivity its room id is used instead.
                if (null != ShowSelfApp.getInstance2().getCurrentActivity() && roomid == 0) {
                    Activity activity = ShowSelfApp.getInstance2().getCurrentActivity();
                    if (activity instanceof PullStreamActivity) {
                        PullStreamActivity pullStreamActivity = (PullStreamActivity) activity;
                        roomid = pullStreamActivity.getRoomId();
                    }
                }
                i.putExtra("roomid", roomid);
                if (extras.containsKey("skip_to_page")) {
                    int page = extras.getInt("skip_to_page");
                    // Page 2 opens LoadingActivity, page 1 opens LoginListActivity and finishes
                    // the other activities, and no skip_to_page extra also means
                    // LoginListActivity.
                    if (page == 2)
                        i.setClass(context, LoadingActivity.class);
                    else if (page == 1) {
                        i.setClass(context, LoginListActivity.class);
                        com.blankj.utilcode.util.ActivityUtils.finishOtherActivities(LoginListActivity.class);
                    }
                } else {
                    i.setClass(context, LoginListActivity.class);
                }
                Intent intent2 = new Intent();
                intent2.setAction("com.alsania.push_down_the_line");
                context.sendBroadcast(intent2);
                context.startActivity(i);
            }
            // Runs whether or not the app was in the foreground.
            ActivityStack.getInstance().finishAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent mIntent = new Intent(context, ShowselfService.class);
        context.stopService(mIntent);
        context.stopService(new Intent(context, DownloadService.class));
    }

}
