/*
 * Casts the update response to a HashMap and passes it to the activity's onUpdateArmyResult.
 */
package com.alsania.ui;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

import java.util.HashMap;

class ArmySetInfoResultCallback implements ResponseListener {
    final ArmySetInfoActivity activity;

    ArmySetInfoResultCallback(ArmySetInfoActivity activity){
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(BaseHttpRequest request, Object response) {
        // A response of any other type throws ClassCastException here.
        HashMap result=(HashMap) response;
        activity.onUpdateArmyResult(result);
    }
}
