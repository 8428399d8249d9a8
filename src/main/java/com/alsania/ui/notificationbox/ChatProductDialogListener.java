/*
 * Dialog button handler that opens ProductsActivity when the dialog title matches the
 * chat_product_dialog_listener_dialog_ok string, and VIPActivity for any other title.
 */
package com.alsania.ui.notificationbox;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.ui.ProductsActivity;
import com.alsania.ui.R;
import com.alsania.ui.VIPActivity;

class ChatProductDialogListener implements DialogInterface.OnClickListener {

    final ChatActivity activity;
    final String title;

    ChatProductDialogListener(ChatActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The choice rests only on the title captured at construction; the which argument, the
        // button pressed, is not consulted.
        if (activity.getString(R.string.chat_product_dialog_listener_dialog_ok).equals(title)) {
            activity.startActivity(new Intent(activity
                    .getApplicationContext(), ProductsActivity.class));
        } else {
            activity.startActivity(new Intent(activity
                    .getApplicationContext(), VIPActivity.class));
        }
    }
}
