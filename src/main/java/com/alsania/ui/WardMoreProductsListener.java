/*
 * Dialog button handler that opens ProductsActivity from WardMoreActivity. It ignores taps that
 * Utils.isFastDoubleClick flags, so a quick double tap starts the screen once.
 */
package com.alsania.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.utils.Utils;

class WardMoreProductsListener implements DialogInterface.OnClickListener {

    final WardMoreActivity activity;

    WardMoreProductsListener(WardMoreActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(activity,
                    ProductsActivity.class);
            activity.startActivity(intent);
        }
    }
}
