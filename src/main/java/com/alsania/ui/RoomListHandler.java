/*
 * Passes each message's what, obj and arg1 to the activity's refresh, skipping messages once the
 * activity's handler field is null.
 */
package com.alsania.ui;

import android.os.Handler;
import android.os.Message;

class RoomListHandler extends Handler {

    final RoomListActivity activity;

    RoomListHandler(RoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.activity.handler == null)
            return;
        // Exceptions from refresh are printed and swallowed so they stay out of the message loop.
        try {
            this.activity.refresh(msg.what, msg.obj, msg.arg1);
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
