/*
 * Sets timeText to the recorder's play position and total duration, each passed through
 * formatDuration and joined by "/". It touches a view, so AudioPositionListener posts it with
 * runOnUiThread.
 */
package com.alsania.ui;

class AudioPositionUpdater implements Runnable {
    final AudioPositionListener listener;

    AudioPositionUpdater(AudioPositionListener positionListener) {
        listener = positionListener;
    }

    @Override
    public void run() {
        listener.activity.timeText.setText(listener.activity.formatDuration(listener.activity.recorder.getPlayPosition()) + "/" + listener.activity.formatDuration(listener.activity.recorder.getDuration()));
    }
}
