/*
 * Dialog button listener that starts ProductsActivity from GiftActivity; the dialog and the button
 * index are not read.
 */
package com.alsania.ui;

import android.content.DialogInterface;
import android.content.Intent;

class OpenProductsListener implements DialogInterface.OnClickListener {
    final GiftActivity activity;

    OpenProductsListener(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, ProductsActivity.class);
        activity.startActivity(intent);
    }
}
