/*
 * Gathers the account-switch helpers: the integer login type codes stored in
 * UserAccountInfo.loginType, a toast wrapper that drops empty messages, a click debounce, a
 * digits-only test, and logoutAccount, which clears the signed-in session state in a fixed order
 * and then stops two background services.
 */
package com.alsania.accountswitch.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alsania.accountswitch.SJAccountSwitchManager;
import com.alsania.domain.NotificationNumber;
import com.alsania.net.ApiClient;
import com.alsania.show.utils.download.service.DownloadService;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.ShowselfService;
import com.alsania.utils.ConnectionManager;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.ActionCallback;

import java.util.regex.Pattern;

public class SJAccountUtils {
    public static final int SINA_LOGIN_TYPE = 1;
    public static final int QQ_LOGIN_TYPE = 2;
    public static final int RENREN_LOGIN_TYPE = 3;
    public static final int VISITOR_LOGIN_TYPE = 4;
    public static final int WX_LOGIN_TYPE = 5;
    public static final int PHONE_LOGIN_TYPE = 6;
    public static final int COMMON_LOGIN_TYPE = 0;
    public static final int ONE_KEY_LOGIN_TYPE = 7;
    public static final int ONE_KEY_LOGIN_TYPE_ALI = 8;


    public static void showToast(Context context, String message) {
        // Null and empty messages are ignored. The context argument is unused; the shared toast
        // utility shows the text.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Utils.showShortToast(message);
    }

    public static void showToast(String message) {
        showToast(SJAccountSwitchManager.getInstance().getApplication(), message);
    }

    /**
     * One static value is shared by every caller of isFastClick, so taps on different buttons
     * within the window count against each other.
     */
    private static long lastClickTime;

    /**
     * Returns true when under 400 ms passed since the previous call, and records every call,
     * rejected ones included. Calls at 1000, 1300 and 1800 ms give true, then false, because 1800
     * minus 1300 is 500. The first call compares against 0 and returns false.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD < 400) {
            return true;
        }
        return false;
    }

    /**
     * The * quantifier allows zero digits, so an empty string returns true. A null argument makes
     * matcher throw NullPointerException.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    public static void logoutAccount() {
        final Context context = ShowSelfApp.getContext();
        // If any step here throws, the exception is printed and the rest of the try block is
        // skipped. The code after the catch still runs, so the services are stopped even when
        // clearing cookies fails.
        try {
            ApiClient.getInstance().loginResult = null;
            if (ActionCallback.getInstance() != null)
                ActionCallback.getInstance().reset();

            PrefsStore.clearLoginInfo(context);
            LoginInfoPrefs.getInstance().resetLoginInfo(true);
            NotificationNumber.getShareNotificationNum().clearNum();
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        ShowSelfApp.setVideoEnabled(true);

        // The disconnect runs on a new thread, so logoutAccount returns without waiting for the
        // connection to close.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConnectionManager.getInstance().disconnect();
            }
        }).start();
        context.stopService(new Intent(context, ShowselfService.class));
        context.stopService(new Intent(context, DownloadService.class));
    }
}
