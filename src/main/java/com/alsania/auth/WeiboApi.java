package com.alsania.auth;

/**
 * The app's Weibo registration (its app key, sent as the "source" of each request) and the account
 * signed in through SsoHandler, one instance for the process. baseUrl is the setting for the
 * Weibo API root that WeiboClient sends every request to (a test points it at this machine);
 * BASE_URL is the root the screens write their URLs with.
 */
public class WeiboApi {
    public static final String BASE_URL = "https://api.weibo.example/2/";
    public static String baseUrl = BASE_URL;

    private static final WeiboApi instance = new WeiboApi();
    private static String appKey = "";

    private WeiboAccount account = new WeiboAccount(null, null, 0);

    private WeiboApi() {
    }

    public static WeiboApi getInstance() {
        return instance;
    }

    public static WeiboApi getInstance(String key) {
        appKey = key;
        return instance;
    }

    public static WeiboApi create() {
        return instance;
    }

    public static WeiboApi create(String key) {
        return getInstance(key);
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getSource() {
        return appKey;
    }

    public static String getSourceId() {
        return appKey;
    }

    public static String getDefaultFormat() {
        return appKey;
    }

    public static String getImagePath() {
        return appKey;
    }

    public WeiboAccount getAccount() {
        return account;
    }

    public WeiboAccount getSession() {
        return account;
    }

    public WeiboAccount getAccessToken() {
        return account;
    }

    public WeiboAccount getClient() {
        return account;
    }

    void setAccount(WeiboAccount account) {
        this.account = account;
    }
}
