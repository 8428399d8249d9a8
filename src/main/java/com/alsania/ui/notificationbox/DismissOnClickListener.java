/*
 * Dialog button handler that only closes the dialog it was clicked in, whatever button index
 * arrives.
 */
package com.alsania.ui.notificationbox;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
    DismissOnClickListener(ChatActivity a) {
        this.chatActivity = a;
    }

    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
    }

    private final ChatActivity chatActivity;

}
