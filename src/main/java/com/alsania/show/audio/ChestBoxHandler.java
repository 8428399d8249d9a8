/*
 * Forwards main-thread messages to ChestBoxLandFragment.handleMessageData as {what, obj, arg1},
 * unless the fragment's handler field has been cleared.
 */
package com.alsania.show.audio;

import android.os.Handler;
import android.os.Message;

class ChestBoxHandler extends Handler {

    final ChestBoxLandFragment owner;

    ChestBoxHandler(ChestBoxLandFragment chestboxlandfragment) {
        this.owner = chestboxlandfragment;
    }

    @Override
    public void handleMessage(Message message) {
        if (this.owner.handler != null) {
            // The order matters: handleMessageData reads the request code at index 0 and the
            // result map at index 1.
            this.owner.handleMessageData(new Object[]{Integer.valueOf(message.what), message.obj, Integer.valueOf(message.arg1)});
        }
    }
}
