package com.alsania.auth;

/**
 * The reply of a WeiboClient request, on the request's own thread. Callers implement it under
 * several names; WeiboClient calls onComplete or onError, and each default hands on to the next
 * name, so the one a caller writes is the one that runs.
 */
public interface ResultCallback {
    default void onComplete(String response) {
        onSuccess(response);
    }

    default void onSuccess(String response) {
        onWeiboComplete(response);
    }

    default void onWeiboComplete(String response) {
        onStringResult(response);
    }

    default void onStringResult(String response) {
    }

    default void onError(AuthException error) {
        onWeiboError(error);
    }

    default void onWeiboError(AuthException error) {
        onUserInfo(error);
    }

    default void onUserInfo(AuthException error) {
    }
}
