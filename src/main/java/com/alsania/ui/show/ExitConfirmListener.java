/*
 * Confirmation callback for leaving the room. On a yes, it closes the connection, exits the room,
 * and finishes the activity. On a no, it does nothing.
 */
package com.alsania.ui.show;

import com.alsania.utils.ConfirmCallback;

class ExitConfirmListener implements ConfirmCallback {
    final AudioShowActivity activity;

    ExitConfirmListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    public void onConfirm(boolean confirmed) {
        if (confirmed) {
            this.activity.roomConnection.close();
            this.activity.exitRoom();
            this.activity.finish();
        }
    }
}
