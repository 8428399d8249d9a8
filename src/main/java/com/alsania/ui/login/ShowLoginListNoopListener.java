/*
 * Result callback for ShowLoginListActivity whose two methods do nothing. Any string result or
 * user-info error passed to it is discarded.
 */
package com.alsania.ui.login;

import com.alsania.auth.AuthException;
import com.alsania.auth.ResultCallback;

class ShowLoginListNoopListener implements ResultCallback {
    final ShowLoginListActivity activity;

    ShowLoginListNoopListener(ShowLoginListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStringResult(String result) {

    }

    @Override
    public void onUserInfo(AuthException error) {

    }
}
