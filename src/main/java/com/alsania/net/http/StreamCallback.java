/*
 * Adapts ResultCallback's untyped arguments to handleResult: on success, results[0] is unboxed as
 * a Long length and results[1] is cast to InputStream; a failure always reports false, 0 and null.
 */
package com.alsania.net.http;

import java.io.InputStream;

public abstract class StreamCallback implements ResultCallback {
    @Override
    public void onSuccess(Object... results) {
        long contentLength = (long)results[0];
        InputStream inputStream = (InputStream) results[1];
        handleResult(true, contentLength, inputStream);
    }

    @Override
    public void onFailure(int errorCode, Object... failureData) {
        handleResult(false, 0, null);
    }

    public abstract void handleResult(boolean success, long streamLength, InputStream inputStream);
}
