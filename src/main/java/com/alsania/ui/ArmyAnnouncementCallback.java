/*
 * Receives an HTTP response, casts it to a HashMap and hands it to the announcement activity's
 * onUpdateResult; the request argument is ignored.
 */
package com.alsania.ui;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

import java.util.HashMap;

class ArmyAnnouncementCallback implements ResponseListener {
    final ArmyAnnouncementActivity activity;

    ArmyAnnouncementCallback(ArmyAnnouncementActivity activity){
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(BaseHttpRequest request, Object response) {
        // A response that is not a HashMap throws ClassCastException here, while a null response
        // passes on as null.
        HashMap result=(HashMap) response;
        activity.onUpdateResult(result);
    }
}
