/*
 * Network callback that casts the response to a string-keyed map and passes it to the activity's
 * handleWardPropsResult. A response that is not a HashMap makes the cast fail.
 */
package com.alsania.ui;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

import java.util.HashMap;

class WardMoreResultCallback implements ResponseListener {

    final WardMoreActivity activity;

    WardMoreResultCallback(WardMoreActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResponse(BaseHttpRequest request, Object object) {

        HashMap<String, Object> result = (HashMap<String, Object>) object;
        activity.handleWardPropsResult(result);
    }
}
