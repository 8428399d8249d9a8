/*
 * Forwards what, obj and arg1 to the activity's refresh only while activity.handler is non-null;
 * messages arriving after it is cleared are dropped.
 */
package com.alsania.ui;

import android.os.Handler;
import android.os.Message;

class TaskRefreshHandler extends Handler {
    final TaskActivity activity;

    TaskRefreshHandler(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.handler != null) {
            activity.refresh(msg.what, msg.obj, msg.arg1);
        }
    }
}
