/*
 * Dialog button handler that opens ProductsActivity from the VIP privilege screen, whichever
 * button index it is attached to.
 */
package com.alsania.ui;

import android.content.DialogInterface;
import android.content.Intent;

class VipMoreProductsListener implements DialogInterface.OnClickListener {

    final VipMoreActivity activity;

    VipMoreProductsListener(VipMoreActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, ProductsActivity.class);
        activity.startActivity(intent);
    }
}
