/*
 * Forwards each message to the audio room fragment's handleVisitorListResult as an array of what,
 * obj and arg1.
 */
package com.alsania.show.audio;

import android.os.Handler;
import android.os.Message;

class ListMessageHandler extends Handler {
    final AudioShowRoomFragment host;

    ListMessageHandler(AudioShowRoomFragment audioShowRoomFragment) {
        this.host = audioShowRoomFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // A null host handler drops the message, so nothing is delivered once that field is
        // cleared.
        if (this.host.handler != null) {
            int callbackId = msg.what;
            this.host.handleVisitorListResult(new Object[]{Integer.valueOf(msg.what), msg.obj, Integer.valueOf(msg.arg1)});
        }
    }
}
