/*
 * Dialog button handler that opens ProductsActivity from VIPActivity. It builds the Intent from
 * the application context rather than from the activity.
 */
package com.alsania.ui;

import android.content.DialogInterface;
import android.content.Intent;

class VipProductsClickListener implements DialogInterface.OnClickListener {

    final VIPActivity activity;

    VipProductsClickListener(VIPActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(activity.getApplicationContext(), ProductsActivity.class);
        activity.startActivity(intent);
    }
}
