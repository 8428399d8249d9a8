/*
 * Holds one account snapshot whose fields never change after construction; getToken and
 * getAccessToken return the same token.
 */
package com.alsania.auth;

import android.text.TextUtils;

/** The signed-in Weibo account: its uid, access token and expiry (epoch milliseconds). */
public class WeiboAccount {
    private final String uid;
    private final String accessToken;
    private final long expiresTime;

    public WeiboAccount(String uid, String accessToken, long expiresTime) {
        this.uid = uid;
        this.accessToken = accessToken;
        this.expiresTime = expiresTime;
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getToken() {
        return accessToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    /**
     * Needs a non-empty token and an expiry later than the current time in milliseconds, so the
     * blank account with a null token and expiry 0 is never valid.
     */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && expiresTime > System.currentTimeMillis();
    }
}
