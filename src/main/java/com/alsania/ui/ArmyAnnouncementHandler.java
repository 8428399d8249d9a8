/*
 * Forwards each message's what, obj and arg1 to the activity's refresh, but only while the
 * activity's handler field is non-null; otherwise the message is dropped.
 */
package com.alsania.ui;

import android.os.Handler;
import android.os.Message;

class ArmyAnnouncementHandler extends Handler {
    final ArmyAnnouncementActivity activity;

    ArmyAnnouncementHandler(ArmyAnnouncementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.handler != null) {
            int key = msg.what;
            activity.refresh(msg.what, msg.obj, msg.arg1);
        }
    }
}
