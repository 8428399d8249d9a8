package com.alsania.auth;

import android.app.Activity;

/** The name a screen gives its SsoHandler. */
public class WeiboAuthHandler extends SsoHandler {
    public WeiboAuthHandler(Activity activity, WeiboApi weiboApi) {
        super(activity, weiboApi);
    }
}
