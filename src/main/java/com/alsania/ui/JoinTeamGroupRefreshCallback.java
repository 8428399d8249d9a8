/*
 * Receives an HTTP response, casts its payload to a string-keyed map and hands it to the
 * activity's handleApplyResult.
 */
package com.alsania.ui;

import java.util.HashMap;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

class JoinTeamGroupRefreshCallback implements ResponseListener {
    final JoinTeamGroupActivity activity;

    JoinTeamGroupRefreshCallback(JoinTeamGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseHttpRequest request, Object instance) {
        // Unchecked cast: a payload that is not a HashMap throws ClassCastException here.
        HashMap<String, Object> obj = (HashMap<String, Object>) instance;
        activity.handleApplyResult(obj);
    }
}
