/*
 * Response callback that holds a key and an index given at construction and forwards them, with
 * the result cast to a String-to-Object HashMap, to handleKeyedResult. One activity method can
 * serve several requests, each told apart by its key and index.
 */
package com.alsania.ui.show;

import java.util.HashMap;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

class AudioShowKeyedListener implements ResponseListener {
    final AudioShowActivity activity;
    final String key;
    final int index;

    AudioShowKeyedListener(AudioShowActivity activity, String key, int index) {
        this.activity = activity;
        this.key = key;
        this.index = index;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(BaseHttpRequest request, Object result) {
        HashMap<String, Object> map = (HashMap<String, Object>) result;
        activity.handleKeyedResult(map, key, index);
    }
}
