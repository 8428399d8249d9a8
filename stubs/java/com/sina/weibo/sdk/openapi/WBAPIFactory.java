// Stand-in for the Weibo SDK. No Weibo app or server is reached: the stand-in plays the Weibo app.
// A sign-in completes on the main thread with the stand-in's own account (uid and token made
// from the app's package name, the same each time, valid until 2100); an activity result with
// RESULT_CANCELED handed to authorizeCallback before that cancels it. A share is taken as sent:
// doResultIntent reports it complete, and reports a cancel when no share was made.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class WBAPIFactory {
    /** 2100-01-01 UTC. */
    static final long EXPIRES = 4102444800000L;

    public static IWBAPI createWBAPI(Context context) {
        return new StandInApi(context.getApplicationContext());
    }

    private static class StandInApi implements IWBAPI {
        private final Context appContext;
        private WbAuthListener pendingAuth;
        private volatile boolean shareSent;

        StandInApi(Context appContext) {
            this.appContext = appContext;
        }

        @Override
        public void registerApp(Context context, AuthInfo authInfo, SdkListener listener) {
            if (listener != null) {
                listener.onInitSuccess();
            }
        }

        @Override
        public boolean isWBAppInstalled() {
            return true;
        }

        @Override
        public void authorize(Activity activity, WbAuthListener listener) {
            pendingAuth = listener;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (pendingAuth != listener) {
                    return;
                }
                pendingAuth = null;
                String name = appContext.getPackageName();
                String uid = String.valueOf(name.hashCode() & 0x7fffffff);
                String token = UUID.nameUUIDFromBytes(("weibo:" + name).getBytes(StandardCharsets.UTF_8))
                        .toString().replace("-", "");
                listener.onComplete(new Oauth2AccessToken(uid, token, EXPIRES));
            });
        }

        @Override
        public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
            if (pendingAuth != null && resultCode == Activity.RESULT_CANCELED) {
                WbAuthListener listener = pendingAuth;
                pendingAuth = null;
                listener.onCancel();
            }
        }

        @Override
        public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
            shareSent = true;
        }

        @Override
        public void doResultIntent(Intent data, WbShareCallback callback) {
            boolean sent = shareSent;
            shareSent = false;
            if (sent) {
                callback.onComplete();
            } else {
                callback.onCancel();
            }
        }
    }
}
