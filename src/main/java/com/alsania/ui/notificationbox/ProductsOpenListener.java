/*
 * Dialog button handler that opens ProductsActivity. Utils.isFastClick filters out a rapid repeat
 * tap, which would otherwise launch the screen twice.
 */
package com.alsania.ui.notificationbox;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.ui.ProductsActivity;
import com.alsania.utils.Utils;

class ProductsOpenListener implements DialogInterface.OnClickListener {
    ProductsOpenListener(ChatActivity a) {
        this.chatActivity = a;
    }

    public void onClick(DialogInterface arg0, int arg1) {
        if (!Utils.isFastClick())
        {
            Intent inproduct = new Intent(chatActivity.activity, ProductsActivity.class);
            chatActivity.startActivity(inproduct);
        }
    }

    private final ChatActivity chatActivity;

}
