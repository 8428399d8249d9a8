package com.alsania.ui;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

import java.util.HashMap;

/**
 * Casts each HTTP response payload to a String-to-Object HashMap and passes it to the activity's
 * handleResult; another payload type throws ClassCastException.
 */
class MotoringRefreshCallback implements ResponseListener {
    final MotoringMoreActivity activity;

    MotoringRefreshCallback(MotoringMoreActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(BaseHttpRequest request, Object object) {
        HashMap< String, Object> map=(HashMap<String, Object>) object;
        activity.handleResult(map);
    }
}
