/*
 * Passes the result of the red packet send, cast to a HashMap, to RedPacketPopup.handleResponse,
 * which hides the progress indicator and reports the outcome.
 */
package com.alsania.view;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

import java.util.HashMap;

class RedPacketResultListener implements ResponseListener {
    final RedPacketPopup owner;

    RedPacketResultListener(RedPacketPopup popup) {
        this.owner = popup;
    }

    public void onResponse(BaseHttpRequest sender, Object result) {
        HashMap response = (HashMap) result;
        this.owner.handleResponse(response);
    }
}
