/*
 * Restores the saved login on the loading screen. It reads the stored login type and credentials
 * from the settings singleton into the activity's fields, then starts the matching login path.
 * Those fields must be set before each login call, since the calls work on the activity's state.
 * After any path starts, the music preference is copied to the app-wide setting.
 */
package com.alsania.ui;

import java.util.HashMap;

import com.alsania.utils.SettingsManager;

class LoadingLoginTask implements Runnable {
    final LoadingActivity activity;

    LoadingLoginTask(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.settings = SettingsManager.getInstance();
        activity.loginType = activity.settings.getLoginType();
        // The keys read below are "account", "password", "accesstoken" and "expiretime", depending
        // on the type.
        HashMap userInfo = activity.settings.getLoginInfo(activity.loginType);
        // Type 0 logs in with a password. Types 1 and 3 reuse a saved token. Type 2 calls
        // loadQqUserInfo with the token. Type 5 uses a token with the expire time forced to "0".
        // Type 4 and any unknown value go to the login screen.
        switch (activity.loginType) {
            case 0:
                activity.account = (String) userInfo.get("account");
                activity.password = (String) userInfo.get("password");
                activity.loginWithPassword();
                break;
            case 1:
                activity.account = (String) userInfo.get("account");
                activity.accessToken = (String) userInfo.get("accesstoken");
                activity.expireTime = (String) userInfo.get("expiretime");
                activity.loginWithToken();
                break;
            case 2:
                activity.account = (String) userInfo.get("account");
                activity.accessToken = (String) userInfo.get("accesstoken");
                activity.expireTime = (String) userInfo.get("expiretime");
                activity.loadQqUserInfo(activity.account, activity.accessToken);
                break;
            case 3:
                activity.account = (String) userInfo.get("account");
                activity.accessToken = (String) userInfo.get("accesstoken");
                activity.expireTime = (String) userInfo.get("expiretime");
                activity.loginWithToken();
                break;
            case 5:
                activity.account = (String) userInfo.get("account");
                activity.accessToken = (String) userInfo.get("accesstoken");
                activity.expireTime = "0";
                activity.loginWithToken();
                break;
            case 4:
            default:
                activity.goToLogin();
                break;
        }
        // Runs for every type, including the branch that goes to the login screen.
        ShowSelfApp.setMusicOn(activity.settings.isMusicOn());
    }
}
