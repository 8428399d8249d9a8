/*
 * Casts the create request's response to a HashMap and passes it to the activity's onCreateResult.
 */
package com.alsania.ui;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

import java.util.HashMap;

class ArmyCreateResultCallback implements ResponseListener {
    final ArmyCreateActivity activity;

    ArmyCreateResultCallback(ArmyCreateActivity activity){
            this.activity = activity;
            }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(BaseHttpRequest request, Object response) {
        // A response that is not a HashMap throws ClassCastException here.
        HashMap value=(HashMap) response;
        activity.onCreateResult(value);
    }
}
