/*
 * Forwards each amplitude to the activity's progressHandler as a message whose obj is the boxed
 * Float, so the value is processed on that handler's thread.
 */
package com.alsania.ui;

import android.os.Message;

import com.alsania.utils.talent.show.AmplitudeListener;

class AudioProgressHandler implements AmplitudeListener {
    final AudioActivity activity;

    AudioProgressHandler(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAmplitude(float volume) {
        Message msg = activity.progressHandler.obtainMessage();
        msg.obj = volume;
        activity.progressHandler.sendMessage(msg);
    }
}
