/*
 * Forwards each message posted to this handler to the owning activity's refresh method, passing
 * what, obj and arg1 unchanged.
 */
package com.alsania.ui;

import android.os.Handler;
import android.os.Message;

class AffinityHandler extends Handler {
    final AffinityActivity activity;

    AffinityHandler(AffinityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the activity's handler field is cleared are dropped.
        if (activity.handler != null) {
            activity.refresh(msg.what, msg.obj, msg.arg1);
        }
    }
}
