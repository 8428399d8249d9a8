/*
 * Forwards each message's what, obj and arg1 to the activity's refresh, but only while the
 * activity's handler field is non-null. Clearing that field stops delivery of queued messages.
 */
package com.alsania.ui;

import android.os.Handler;
import android.os.Message;

class WardMoreHandler extends Handler {

    final WardMoreActivity activity;

    WardMoreHandler(WardMoreActivity activity) {

        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {

        if (activity.handler != null) {
            activity.refresh(message.what,
                    message.obj, message.arg1);
        }
    }
}
