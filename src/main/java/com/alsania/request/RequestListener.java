package com.alsania.request;

/**
 * Receives a BaseHttpRequest's parsed reply on the handler it was sent with (the main thread by
 * default). The same shape as ResponseListener.
 */
public interface RequestListener {
    void onRequestFinish(BaseHttpRequest request, Object result);
}
