/*
 * Forwards each message's what, obj and arg1 to VisitorNotificationActivity.refresh while the
 * activity's handler field is set, printing and swallowing any exception.
 */
package com.alsania.ui.notificationbox;

import android.os.Handler;
import android.os.Message;

class VisitorMessageHandler extends Handler {

    final VisitorNotificationActivity activity;

    VisitorMessageHandler(VisitorNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (activity.handler != null) {
            try {
                activity.refresh(message.what, message.obj, message.arg1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
