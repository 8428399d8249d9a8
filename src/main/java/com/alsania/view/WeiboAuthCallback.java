/*
 * Sends the Weibo AuthSession outcome back to WeiboLoginDialog. A fresh success and an existing
 * login both go to handleWeiboAuth, and a failure is ignored.
 */
package com.alsania.view;

import com.alsania.auth.AuthSession;
import com.alsania.auth.AuthSessionCallback;

class WeiboAuthCallback   implements AuthSessionCallback{
    final WeiboLoginDialog dialog;

    WeiboAuthCallback(WeiboLoginDialog dialog)
    {
        this.dialog = dialog;
    }


    @Override
    public void onAuthSucceeded(AuthSession authsession) {
        dialog.handleWeiboAuth(authsession);
    }

    @Override
    public void onAuthFailed(AuthSession authsession) {

    }

    @Override
    public void onAlreadyLoggedIn(AuthSession authsession) {
        dialog.handleWeiboAuth(authsession);
    }
}
