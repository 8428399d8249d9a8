/*
 * Handles the positive button of StoreAdapter's confirm dialog by opening an activity chosen from
 * the button's label. It opens ProductsActivity when the label equals the sure string and
 * VIPActivity for any other label.
 */
package com.alsania.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.R;
import com.alsania.ui.ProductsActivity;
import com.alsania.ui.VIPActivity;

class RechargeDialogListener implements DialogInterface.OnClickListener {
    final StoreAdapter adapter;
    final String buttonText;

    RechargeDialogListener(StoreAdapter adapter, String buttonText) {
        this.adapter = adapter;
        this.buttonText = buttonText;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The choice compares text and ignores the which argument. StoreAdapter passes the sure
        // label, so its dialog leads to ProductsActivity.
        if (adapter.context.getString(R.string.sure).equals(buttonText)) {
            adapter.context.startActivity(new Intent(adapter.context, ProductsActivity.class));
        } else {
            adapter.context.startActivity(new Intent(adapter.context, VIPActivity.class));
        }
    }
}
