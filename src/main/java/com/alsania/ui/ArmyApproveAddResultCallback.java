/*
 * Casts the HTTP response to a HashMap and passes it to ArmyApproveAdd.onVerifyApplyResult; the
 * request argument is not used.
 */
package com.alsania.ui;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

import java.util.HashMap;

class ArmyApproveAddResultCallback implements ResponseListener {
    final ArmyApproveAdd activity;

    ArmyApproveAddResultCallback(ArmyApproveAdd activity){
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(BaseHttpRequest request, Object response) {
        // A response of any other type throws ClassCastException before the activity is reached.
        HashMap value=(HashMap) response;
        activity.onVerifyApplyResult(value);
    }
}
