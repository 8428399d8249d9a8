// Stand-in for the Weibo SDK: the app's registration (app key, redirect address, scope).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
