/*
 * Forwards each message's what, obj and arg1 to the activity's refresh method, and skips it once
 * the activity's messageHandler field is null.
 */
package com.alsania.ui;

import android.os.Handler;
import android.os.Message;

class LuckNumMoreHandler extends Handler {

    final LuckNumMoreActivity activity;

    LuckNumMoreHandler(LuckNumMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.messageHandler != null) {
            activity.refresh(msg.what, msg.obj, msg.arg1);
        }
    }
}
