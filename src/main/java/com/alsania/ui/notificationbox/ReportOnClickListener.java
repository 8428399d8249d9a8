/*
 * Dialog button handler that reports the current chat partner through ChatActivity.reportUser,
 * always passing 1 as the second argument.
 */
package com.alsania.ui.notificationbox;

import android.content.DialogInterface;

class ReportOnClickListener implements DialogInterface.OnClickListener {
    ReportOnClickListener(ChatActivity a) {
        this.chatActivity = a;
    }

    public void onClick(DialogInterface arg0, int arg1) {
        chatActivity.reportUser(chatActivity.friendId, 1);
    }

    private final ChatActivity chatActivity;

}
