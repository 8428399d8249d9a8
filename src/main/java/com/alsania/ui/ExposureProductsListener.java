/*
 * Opens ProductsActivity when its dialog button is pressed. The share screen is not finished, so
 * it stays beneath.
 */
package com.alsania.ui;

import android.content.DialogInterface;
import android.content.Intent;

class ExposureProductsListener implements DialogInterface.OnClickListener {
    final ExposureActivity activity;

    ExposureProductsListener(ExposureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setClass(activity, ProductsActivity.class);
        activity.startActivity(intent);
    }
}
