/*
 * Forwards each message to the audio room fragment's handleGiftResult as an array of what, obj and
 * arg1, and drops it while the fragment's handler field is null.
 */
package com.alsania.show.audio;

import android.os.Handler;
import android.os.Message;

class PageMessageHandler extends Handler {
    final AudioShowRoomFragment host;

    PageMessageHandler(AudioShowRoomFragment audioShowRoomFragment) {
        this.host = audioShowRoomFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.host.handler != null) {
            this.host.handleGiftResult(new Object[]{Integer.valueOf(msg.what), msg.obj, Integer.valueOf(msg.arg1)});
        }
    }
}
