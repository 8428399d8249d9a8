/*
 * Receives the status update result, casts it to a HashMap and hands it to
 * ArmyMemberPopup.handleResponse, which shows the pending success message or the server's error.
 */
package com.alsania.view;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

import java.util.HashMap;

class UpdateStatusResultListener implements ResponseListener {
    final ArmyMemberPopup owner;

    UpdateStatusResultListener(ArmyMemberPopup popup) {
        owner = popup;
    }

    public void onResponse(BaseHttpRequest sender, Object result) {
        HashMap response = (HashMap) result;
        owner.handleResponse(response);
    }
}
