/*
 * Dialog button handler that copies a fixed piece of chat text to the system clipboard and then
 * shows a confirmation toast.
 */
package com.alsania.ui.notificationbox;

import android.content.DialogInterface;
import android.text.ClipboardManager;

import com.alsania.ui.R;
import com.alsania.utils.Utils;

class CopyTextListener implements DialogInterface.OnClickListener {
    CopyTextListener(ChatActivity a, String b) {
        this.chatActivity = a;
        this.text = b;
    }

    public void onClick(DialogInterface arg0, int arg1) {
        // This uses the older android.text.ClipboardManager, whose setText replaces the whole
        // clipboard with plain text.
        ClipboardManager cmb = (ClipboardManager) chatActivity.getSystemService("clipboard");
        cmb.setText(text);
        Utils.showToastResId(chatActivity.getApplicationContext(), R.string.copy_text_listener_toast);
    }

    private final ChatActivity chatActivity;
    private final String text;

}
