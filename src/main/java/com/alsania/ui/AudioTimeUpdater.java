/*
 * Sets timeText to currentPosition and recordLength, each passed through formatTime, joined by ":"
 * and followed by the fixed text "/06:00".
 */
package com.alsania.ui;

class AudioTimeUpdater implements Runnable {
    final AudioVolumeListener listener;

    AudioTimeUpdater(AudioVolumeListener volumeListener) {
        listener = volumeListener;
    }

    @Override
    public void run() {
        listener.activity.timeText.setText(listener.activity.formatTime(listener.activity.currentPosition) + ":" + listener.activity.formatTime(listener.activity.recordLength) + "/06:00");
    }
}
