/*
 * Hands each message's what, obj and arg1 to ArmyCreateActivity.refresh, skipping messages once
 * the activity's handler field is null.
 */
package com.alsania.ui;

import android.os.Handler;
import android.os.Message;

class ArmyCreateHandler extends Handler {
    final ArmyCreateActivity activity;

    ArmyCreateHandler(ArmyCreateActivity activity) {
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
