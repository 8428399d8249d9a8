/*
 * Forwards an HTTP response to ShareHelper.onShareResult and expects the result object to be a
 * HashMap.
 */
package com.alsania.utils;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

import java.util.HashMap;

class ShareResponseCallback implements ResponseListener {
    final ShareHelper shareHelper;

    ShareResponseCallback(ShareHelper outer) {
        shareHelper = outer;
    }

    @Override
    public void onResponse(BaseHttpRequest request, Object result) {
        shareHelper.onShareResult((HashMap) result);
    }
}
