package com.alsania.auth;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

/**
 * Signs a screen in to Weibo through the Weibo SDK and keeps the account in WeiboApi. The screen
 * hands its activity results on (handleActivityResult, or the same under authorizeCallback and
 * handleResult), which lets the SDK finish or cancel a sign-in in progress.
 */
public class SsoHandler {
    private final Activity activity;
    final WeiboApi weiboApi;
    private IWBAPI api;

    public SsoHandler(Activity activity, WeiboApi weiboApi) {
        this.activity = activity;
        this.weiboApi = weiboApi;
    }

    void authorize(final AuthSession session) {
        if (api == null) {
            api = WBAPIFactory.createWBAPI(activity);
            api.registerApp(activity, new AuthInfo(activity, WeiboApi.getAppKey(), "", ""), null);
        }
        api.authorize(activity, new WbAuthListener() {
            @Override
            public void onComplete(Oauth2AccessToken token) {
                WeiboAccount account = new WeiboAccount(token.getUid(), token.getAccessToken(),
                        token.getExpiresTime());
                weiboApi.setAccount(account);
                session.onAuthorized(account);
            }

            @Override
            public void onError(UiError error) {
                session.onFailed();
            }

            @Override
            public void onCancel() {
                session.onFailed();
            }
        });
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (api != null) {
            api.authorizeCallback(activity, requestCode, resultCode, data);
        }
    }

    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }
}
