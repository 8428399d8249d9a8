/*
 * Dialog button listener that calls retry on the player screen for any button pressed.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class PlayerRetryDialogListener implements DialogInterface.OnClickListener {

    final PlayerActivity activity;

    PlayerRetryDialogListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.retry();
    }
}
