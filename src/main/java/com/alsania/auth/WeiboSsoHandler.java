package com.alsania.auth;

import android.app.Activity;

/** The name a screen gives its SsoHandler. */
public class WeiboSsoHandler extends SsoHandler {
    public WeiboSsoHandler(Activity activity, WeiboApi weiboApi) {
        super(activity, weiboApi);
    }
}
