/*
 * A dialog button listener whose destination is fixed by the label given at construction. A label
 * equal to the buypropactivity_buydi string opens ProductsActivity, and any other label opens
 * VIPActivity. The comparison reads the string resource at click time.
 */
package com.alsania.ui;

import android.content.DialogInterface;
import android.content.Intent;

class StorePropNavigateListener implements DialogInterface.OnClickListener {
    final StorePropDetialActivity activity;
    final String label;

    StorePropNavigateListener(StorePropDetialActivity activity, String label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.getString(R.string.buypropactivity_buydi).equals(label)) {
            Intent ii = new Intent(activity.getApplicationContext(), ProductsActivity.class);
            activity.startActivity(ii);
        } else {
            Intent i = new Intent(activity.getApplicationContext(), VIPActivity.class);
            activity.startActivity(i);
        }
    }
}
