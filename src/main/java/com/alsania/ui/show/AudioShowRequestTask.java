/*
 * Runnable that serializes its stored JSONObject payload to a string and passes it to
 * toSendRequestCallback on the activity when run.
 */
package com.alsania.ui.show;

import org.json.JSONObject;

class AudioShowRequestTask implements Runnable {
    final AudioShowActivity activity;
    final JSONObject payload;

    AudioShowRequestTask(AudioShowActivity activity, JSONObject payload) {
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public void run() {
        activity.toSendRequestCallback(payload.toString());
    }
}
