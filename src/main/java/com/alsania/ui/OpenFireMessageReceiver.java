/*
 * Broadcast receiver that refreshes HomeActivity's message badge when the intent action is
 * AppConstants.notificationAction or "com.alsania.receive_openfiremsg"; other actions are ignored.
 */
package com.alsania.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alsania.utils.AppConstants;

class OpenFireMessageReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    OpenFireMessageReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppConstants.notificationAction.equals(intent.getAction())
                || "com.alsania.receive_openfiremsg".equals(intent.getAction())) {
            activity.refreshMessageBadge();
        }
    }
}
