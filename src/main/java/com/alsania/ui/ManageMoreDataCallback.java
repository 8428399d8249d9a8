/*
 * Receives an HTTP response, casts its payload to a string-keyed map and hands it to the
 * activity's handleRefreshResult.
 */
package com.alsania.ui;

import java.util.HashMap;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

class ManageMoreDataCallback implements ResponseListener {
    final ManageMoreActivity activity;

    ManageMoreDataCallback(ManageMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseHttpRequest request, Object instance) {
        HashMap<String, Object> obj = (HashMap<String, Object>) instance;
        activity.handleRefreshResult(obj);
    }
}
