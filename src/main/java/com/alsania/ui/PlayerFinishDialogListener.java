/*
 * Dialog button listener that closes the player screen whichever button is pressed.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class PlayerFinishDialogListener implements DialogInterface.OnClickListener {

    final PlayerActivity activity;

    PlayerFinishDialogListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
