/*
 * Forwards the payload of every HTTP response to the activity's data handler and drops the request
 * object.
 */
package com.alsania.ui.show;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

class DataEventListener implements ResponseListener {
    final AudioShowActivity activity;

    DataEventListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    public void onResponse(BaseHttpRequest request, Object data) {
        this.activity.onDataResponse(data);
    }
}
