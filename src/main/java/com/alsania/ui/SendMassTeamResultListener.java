/*
 * Hands the HTTP response for a mass team send to SendMassTeamActivity.onSendResult, together with
 * the activity.
 */
package com.alsania.ui;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

import java.util.HashMap;

class SendMassTeamResultListener implements ResponseListener {
    final SendMassTeamActivity activity;

    SendMassTeamResultListener(SendMassTeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseHttpRequest request, Object responseObj) {
        // This is an unchecked cast to a string-keyed map; a response of any other type throws
        // ClassCastException.
        HashMap<String, Object> hashMap = (HashMap<String, Object>) responseObj;
        SendMassTeamActivity.onSendResult(activity, hashMap);
    }
}
