/*
 * Routes three broadcast actions to the photo screen's playback methods: pause, stop with a full
 * reset, and a reset that applies only when paused. Any other action is ignored.
 */
package com.alsania.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PhotoScrollActionReceiver extends BroadcastReceiver {

    final PhotoScrollActivity activity;

    PhotoScrollActionReceiver(PhotoScrollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // equals is called on the constant, so an intent with no action matches nothing and falls
        // through.
        String action = intent.getAction();
        if ("com.alsania.pause_play".equals(action)) {
            activity.pausePlayback();
        } else if ("com.alsania.stop_play".equals(action)) {
            activity.resetPlayback();
        } else if ("com.alsania.reset_play_state".equals(action)) {
            activity.resetIfPaused();
        }
    }
}
