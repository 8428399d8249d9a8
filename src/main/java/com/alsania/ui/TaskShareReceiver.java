/*
 * Logs every broadcast it receives. On the share-finished action, and only if the refresh view
 * exists, it registers the activity again as the callback and refreshes; other actions are only
 * logged.
 */
package com.alsania.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alsania.utils.Logger;

class TaskShareReceiver extends BroadcastReceiver {
    final TaskActivity activity;

    TaskShareReceiver(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("MyReceiver", "onReceive");
        if (("com.alsania.sharefinish").equals(intent.getAction())) {
            if (activity.refreshView != null) {
                activity.refreshView.setCallback(activity);
                activity.refreshView.refresh();
            }
        }
    }
}
