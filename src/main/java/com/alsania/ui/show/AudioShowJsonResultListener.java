/*
 * Response callback that casts the result to a JSONObject and hands it to handleJsonResult; a null
 * result is passed on as null, and other types throw ClassCastException.
 */
package com.alsania.ui.show;

import org.json.JSONObject;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

class AudioShowJsonResultListener implements ResponseListener {
    final AudioShowActivity activity;

    AudioShowJsonResultListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseHttpRequest request, Object result) {
        JSONObject json = (JSONObject) result;
        activity.handleJsonResult(json);
    }
}
