/*
 * Receives the result of the Weibo follow request that WeiboLoginDialog sends. Both the success
 * and the error handler ignore their input.
 */
package com.alsania.view;

import com.alsania.auth.AuthException;
import com.alsania.auth.ResultCallback;

class FollowCallback implements ResultCallback {
    final WeiboLoginDialog dialog;

    FollowCallback(WeiboLoginDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String response) {

    }

    @Override
    public void onError(AuthException error) {

    }
}
