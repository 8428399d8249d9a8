package com.alsania.request;

/**
 * The response listener
 */
public interface ResponseListener {
    /**
     * the request response
     *
     * @param request the current request
     * @param result  the request result
     */
    public void onResponse(BaseHttpRequest request, Object result);
}
