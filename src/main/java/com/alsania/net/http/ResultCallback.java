package com.alsania.net.http;

/** The outcome of an HttpRequestTask: the result values on success, an error code on failure. */
public interface ResultCallback {
    void onSuccess(Object... results);

    void onFailure(int errorCode, Object... failureData);
}
