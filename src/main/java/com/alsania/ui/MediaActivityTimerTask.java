/*
 * Timer task that runs on the timer's thread. It reports the tick to the activity, then posts the
 * label update and limit check to the UI thread, where views may be changed.
 */
package com.alsania.ui;

import java.util.TimerTask;

class MediaActivityTimerTask extends TimerTask {
    int seconds = 0;
    final String durationText;
    final MediaActivity activity;

    MediaActivityTimerTask(MediaActivity activity, String durationText) {
        this.activity = activity;
        this.durationText = durationText;
    }

    @Override
    public void run() {
        activity.onTick(seconds);
        activity.runOnUiThread(new MediaActivityTimerUpdater(this));
    }
}
