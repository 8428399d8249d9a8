package com.alsania.request;

/**
 * The response listener: a RequestListener under its other name, so it goes wherever one is taken.
 */
public interface ResponseListener extends RequestListener {
    /**
     * the request response
     *
     * @param request the current request
     * @param result  the request result
     */
    public void onResponse(BaseHttpRequest request, Object result);

    @Override
    default void onRequestFinish(BaseHttpRequest request, Object result) {
        onResponse(request, result);
    }
}
