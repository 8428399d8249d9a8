/*
 * Response callback that casts the request result to a String-to-Object HashMap and passes it to
 * applyConfigMap on the activity; a result of any other type throws ClassCastException.
 */
package com.alsania.ui.show;

import java.util.HashMap;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

class AudioShowConfigListener implements ResponseListener {
    final AudioShowActivity activity;

    AudioShowConfigListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(BaseHttpRequest request, Object result) {
        HashMap<String, Object> map = (HashMap<String, Object>) result;
        activity.applyConfigMap(map);
    }
}
