/*
 * Handles the chat screen's two-entry action menu. Entry 0 shows a message dialog holding a string
 * resource. Entry 1 opens CardActivity for the current chat partner. Any other index does nothing.
 */
package com.alsania.ui.notificationbox;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.alsania.ui.CardActivity;

class ActionMenuClickListener implements DialogInterface.OnClickListener {
    ActionMenuClickListener(ChatActivity a) {
        this.chatActivity = a;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                String jubaoString = chatActivity.getString(2131362034);
                ChatActivity.showMessageDialog(chatActivity, jubaoString);
                break;
            case 1:
                Intent intent = new Intent();
                intent.setClass(chatActivity, CardActivity.class);
                Bundle bd = new Bundle();
                // The friend id is passed under the "id" extra, so CardActivity must read that
                // same key.
                bd.putInt("id", chatActivity.friendId);
                intent.putExtras(bd);
                chatActivity.startActivity(intent);
                break;
        }
    }

    private final ChatActivity chatActivity;

}
