/*
 * Passes each message's what, obj and arg1 to the contribution activity's refresh while its
 * handler field is set.
 */
package com.alsania.ui;

import android.os.Handler;
import android.os.Message;

class ArmyContributionHandler extends Handler {
    final ArmyContributionActivity activity;

    ArmyContributionHandler(ArmyContributionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.handler != null) {
            // Any exception thrown by refresh is printed and swallowed, so later messages are
            // still handled.
            try {
                activity.refresh(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
