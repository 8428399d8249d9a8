/*
 * Broadcast receiver that refreshes the activity's message panel.
 */
package com.alsania.ui.show;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alsania.utils.AppConstants;

class MessageReceiver extends BroadcastReceiver {
    final AudioShowActivity activity;

    MessageReceiver(AudioShowActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        // It acts on either of two actions: the app's notification action or the
        // receive_openfiremsg action. It skips when the message panel is null.
        if (((AppConstants.notificationAction.equals(intent.getAction())) || ("com.alsania.receive_openfiremsg".equals(intent.getAction()))) && (this.activity.messagePanel != null)) {
            this.activity.messagePanel.refresh();
        }
    }
}
