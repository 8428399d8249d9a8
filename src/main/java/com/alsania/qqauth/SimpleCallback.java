package com.alsania.qqauth;

/**
 * Callback with a single no-argument method that signals some work has finished.
 */
public interface SimpleCallback {

    void onFinished();
}
