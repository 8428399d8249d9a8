package com.alsania.auth;

import android.app.Activity;

/**
 * One Weibo sign-in, started by authorize(): an account already signed in and still valid is
 * reported at once, else the SsoHandler signs in. type is the request code the screen gives it
 * (100 for Weibo); the getters read the account once signed in.
 */
public class AuthSession {
    private final Activity activity;
    private final int type;
    private final AuthSessionCallback callback;
    private final SsoHandler handler;
    private WeiboAccount account = new WeiboAccount(null, null, 0);

    public AuthSession(Activity activity, int type, AuthSessionCallback callback, SsoHandler handler) {
        this.activity = activity;
        this.type = type;
        this.callback = callback;
        this.handler = handler;
    }

    public void authorize() {
        WeiboAccount current = handler.weiboApi.getAccount();
        if (current.isSessionValid()) {
            account = current;
            callback.onAlreadyLoggedIn(this);
        } else {
            handler.authorize(this);
        }
    }

    void onAuthorized(WeiboAccount account) {
        this.account = account;
        callback.onAuthSucceeded(this);
    }

    void onFailed() {
        callback.onAuthFailed(this);
    }

    public int getType() {
        return type;
    }

    public int getLoginType() {
        return type;
    }

    public String getAccessToken() {
        return account.getAccessToken();
    }

    public String getOpenId() {
        return account.getUid();
    }

    public String getUserId() {
        return account.getUid();
    }

    public long getExpiresIn() {
        return account.getExpiresTime();
    }

    public long getExpireTime() {
        return account.getExpiresTime();
    }
}
