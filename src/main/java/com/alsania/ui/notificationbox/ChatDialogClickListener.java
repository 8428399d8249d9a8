/*
 * Dialog click handler that passes the list position captured at construction to
 * ChatActivity.handleDialogItem, ignoring which dialog button was pressed.
 */
package com.alsania.ui.notificationbox;

import android.content.DialogInterface;

class ChatDialogClickListener implements DialogInterface.OnClickListener {

    final ChatActivity activity;
    final int position;

    ChatDialogClickListener(ChatActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.handleDialogItem(position);
    }
}
