/*
 * Runs on the UI thread on each timer tick. It shows elapsed time against the total duration
 * label, shows a countdown warning in the last ten seconds, and stops the recording and finishes
 * the screen at the limit.
 */
package com.alsania.ui;

import android.view.View;

import com.alsania.utils.Logger;

class MediaActivityTimerUpdater implements Runnable {
    final MediaActivityTimerTask task;

    MediaActivityTimerUpdater(MediaActivityTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.durationView.setText(task.activity.formatTime(task.activity.minute) + ":" + task.activity.formatTime(task.activity.second) + "/" + task.durationText);
        // Elapsed seconds are second + minute*60. With maxTime 60 at 0:52, the remaining 8 falls
        // in 1..10, so the warning reads recording_tip, then "8", then finish.
        if ((task.activity.maxTime - (task.activity.second + task.activity.minute * 60)) > 0 && (task.activity.maxTime - (task.activity.second + task.activity.minute * 60)) <= 10) {
            task.activity.warningView.setVisibility(View.VISIBLE);
            task.activity.warningView.setText(task.activity.getString(R.string.recording_tip)
                    + (task.activity.maxTime - (task.activity.second + task.activity.minute * 60)) + task.activity.getString(R.string.finish));
        }
        // The limit falls back to maxDuration when maxTime is 0; for example, maxTime 0 and
        // maxDuration 300 stop at 5:00.
        if (task.activity.second + task.activity.minute * 60 >= (task.activity.maxTime == 0 ? task.activity.maxDuration : task.activity.maxTime)) {
            Logger.info("MediaActivity", "second + minute*60 = " + (task.activity.second + task.activity.minute * 60) + "maxTime = " + task.activity.maxTime);
            task.activity.finishRecording(task.activity.maxTime == 0 ? task.activity.maxDuration : task.activity.maxTime);
            // The stop button is disabled and the flags are set before the recorder stops and the
            // screen closes.
            task.activity.stopButton.setClickable(false);
            task.activity.finished = true;
            task.activity.recording = false;
            task.activity.recorder.stop();
            task.activity.finish();
        }
    }
}
