package com.alsania.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Polls the audio player every 500 ms. Each message moves the seek bar to the current position
 * when the playing index equals the shown index. It then always queues the next message, so once
 * started the loop keeps running.
 */
class PhotoProgressHandler extends Handler {
    final PhotoScrollActivity activity;

    PhotoProgressHandler(PhotoScrollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.playingIndex == PhotoScrollActivity.currentIndex) {
            activity.seekBar.setProgress(activity.audioPlayer.getCurrentPosition());
        }
        // The queued message carries what 100 and the position in arg1; this method reads neither
        // field.
        Message message = obtainMessage();
        message.what = 100;
        message.arg1 = activity.audioPlayer.getCurrentPosition();
        sendMessageDelayed(message, 500);// 每隔0.5秒刷新一次
    }
}
