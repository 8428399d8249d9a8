package com.alsania.auth;

/** Outcome of an AuthSession: a new sign-in, a failed or cancelled one, or an account already signed in. */
public interface AuthSessionCallback {
    void onAuthSucceeded(AuthSession session);

    void onAuthFailed(AuthSession session);

    void onAlreadyLoggedIn(AuthSession session);
}
