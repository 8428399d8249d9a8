package com.alsania.auth;

import android.app.Activity;

/** The name a screen gives its SsoHandler. */
public class AuthHandler extends SsoHandler {
    public AuthHandler(Activity activity, WeiboApi weiboApi) {
        super(activity, weiboApi);
    }
}
