/*
 * Casts the list request's response to a HashMap and passes it to the activity's
 * onRequestListResult.
 */
package com.alsania.ui;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

import java.util.HashMap;

class ArmyMassListResultCallback implements ResponseListener {
    final ArmyMassListActivity activity;

    ArmyMassListResultCallback(ArmyMassListActivity activity){
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(BaseHttpRequest request, Object response) {
        // A response that is not a HashMap throws ClassCastException before the activity sees it.
        HashMap result=(HashMap) response;
        activity.onRequestListResult(result);
    }
}
