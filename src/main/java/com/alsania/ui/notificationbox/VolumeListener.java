/*
 * Forwards each amplitude to ChatActivity.volumeHandler as a Message whose obj is a boxed Float.
 * VolumeHandler then applies it on the handler's thread rather than the caller's.
 */
package com.alsania.ui.notificationbox;

import android.os.Message;

import com.alsania.utils.talent.show.AmplitudeListener;

class VolumeListener implements AmplitudeListener {
    final ChatActivity activity;

    VolumeListener(ChatActivity context) {
        this.activity = context;
    }

    @Override
    public void onAmplitude(float amplitude) {
        float amp_result = amplitude;
        Message msg = activity.volumeHandler.obtainMessage();
        msg.obj = amp_result;
        activity.volumeHandler.sendMessage(msg);
    }
}
