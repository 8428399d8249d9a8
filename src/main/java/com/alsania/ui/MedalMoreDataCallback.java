/*
 * Passes a response's map payload to the activity's handleMedalSendResult with the flag set to
 * true.
 */
package com.alsania.ui;

import java.util.HashMap;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

class MedalMoreDataCallback implements ResponseListener {
    final MedalMoreActivity activity;

    MedalMoreDataCallback(MedalMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseHttpRequest request, Object instance) {
        HashMap<String, Object> obj = (HashMap<String, Object>) instance;
        activity.handleMedalSendResult(obj, true);
    }
}
