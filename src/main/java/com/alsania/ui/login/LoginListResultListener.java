/*
 * Forwards SSO session callbacks to LoginListActivity. A successful sign-in and an existing
 * session both go to handleSsoResult, while a failure is ignored and leaves the screen unchanged.
 */
package com.alsania.ui.login;

import com.alsania.auth.AuthSession;
import com.alsania.auth.AuthSessionCallback;

class LoginListResultListener implements AuthSessionCallback {
    final LoginListActivity activity;

    LoginListResultListener(LoginListActivity activity) {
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
