/*
 * Response listener whose callback ignores both the request and the data.
 */
package com.alsania.ui.show;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

class EmptyEventListener implements ResponseListener {
    final AudioShowActivity activity;

    EmptyEventListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    public void onResponse(BaseHttpRequest request, Object data) {
    }
}
