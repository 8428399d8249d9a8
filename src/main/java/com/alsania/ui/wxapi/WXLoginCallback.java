/*
 * Receives a finished HTTP response, casts its result to a string-keyed HashMap and passes it to
 * the activity's onLoginResult; a result of another type throws ClassCastException.
 */
package com.alsania.ui.wxapi;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

import java.util.HashMap;

class WXLoginCallback implements ResponseListener {
    final WXEntryActivity activity;
    WXLoginCallback(WXEntryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseHttpRequest request, Object result) {
        HashMap<String, Object> map = (HashMap<String, Object>) result;
        activity.onLoginResult(map);
    }


}
