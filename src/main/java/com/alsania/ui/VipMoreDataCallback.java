/*
 * Network callback that casts the response object to a string-keyed map and passes it to the
 * activity's handleBuyResult. A response that is not a HashMap makes the cast fail.
 */
package com.alsania.ui;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

import java.util.HashMap;

class VipMoreDataCallback implements ResponseListener {

    final VipMoreActivity activity;

    VipMoreDataCallback(VipMoreActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResponse(BaseHttpRequest request, Object object) {
        HashMap<String, Object> result = (HashMap<String, Object>) object;
        activity.handleBuyResult(result);
    }
}
