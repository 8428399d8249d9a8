/*
 * Forwards each message's what, obj and arg1 to the activity's refresh, but only while the
 * activity's handler field is non-null. Clearing that field stops delivery of messages still
 * queued.
 */
package com.alsania.ui;

import android.os.Handler;
import android.os.Message;

class VipMoreHandler extends Handler {

    final VipMoreActivity activity;

    VipMoreHandler(VipMoreActivity activity) {

        this.activity = activity;
    }

    public void handleMessage(Message message) {

        if (activity.handler != null) {
            activity.refresh(message.what, message.obj, message.arg1);
        }
    }
}
