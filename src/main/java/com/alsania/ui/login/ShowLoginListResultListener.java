/*
 * Passes SSO session callbacks to ShowLoginListActivity. Both a new sign-in and an already active
 * session reach handleSsoResult, and a failed attempt is ignored without a message.
 */
package com.alsania.ui.login;

import com.alsania.auth.AuthSession;
import com.alsania.auth.AuthSessionCallback;

class ShowLoginListResultListener implements AuthSessionCallback {
    final ShowLoginListActivity activity;

    ShowLoginListResultListener(ShowLoginListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthSucceeded(AuthSession authSession) {
        activity.handleSsoResult(authSession);
    }

    @Override
    public void onAuthFailed(AuthSession authSession) {

    }

    @Override
    public void onAlreadyLoggedIn(AuthSession authSession) {
        activity.handleSsoResult(authSession);
    }
}
