package com.alsania.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.utils.Utils;

/**
 * Dialog button handler that opens ProductsActivity unless Utils.isFastClick returns true, in
 * which case the press is ignored; the dialog and button index are not read.
 */
class ProductsNavListener implements DialogInterface.OnClickListener {
    final MotoringMoreActivity activity;

    ProductsNavListener(MotoringMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!Utils.isFastClick()) {
            Intent intent = new Intent(activity, ProductsActivity.class);
            activity.startActivity(intent);
        }
    }
}
