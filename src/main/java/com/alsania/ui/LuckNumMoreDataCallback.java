/*
 * Passes a response's map payload to the activity's handleSendResult with the flag set to true.
 */
package com.alsania.ui;

import java.util.HashMap;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

class LuckNumMoreDataCallback implements ResponseListener {
    final LuckNumMoreActivity activity;

    LuckNumMoreDataCallback(LuckNumMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseHttpRequest request, Object instance) {
        HashMap<String, Object> obj = (HashMap<String, Object>) instance;
        activity.handleSendResult(obj, true);
    }
}
