/*
 * Animation resource callback that appends the same JSONObject reference to the activity's anmiRes
 * list count times; a count of 0 or below adds nothing.
 */
package com.alsania.ui.show;

import org.json.JSONObject;

import com.alsania.utils.AnimResCallback;

class AudioShowItemListener implements AnimResCallback {
    final AudioShowActivity activity;

    AudioShowItemListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject item, int count) {
        for (int i = 0; i < count; i++) {
            activity.anmiRes.add(item);
        }
    }
}
