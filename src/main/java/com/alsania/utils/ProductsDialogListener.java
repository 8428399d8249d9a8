/*
 * Dialog button listener that opens ProductsActivity unless Utils.isFastDoubleClick reports a
 * repeated click. The dialog is not dismissed here.
 */
package com.alsania.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.ui.ProductsActivity;

final class ProductsDialogListener implements DialogInterface.OnClickListener {
    private final Context context;

    ProductsDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        if (!Utils.isFastDoubleClick())
            this.context.startActivity(new Intent(this.context, ProductsActivity.class));
    }
}
