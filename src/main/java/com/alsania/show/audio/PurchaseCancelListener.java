/*
 * Positive-button handler of the insufficient-balance dialog built by PurchaseClickListener; it
 * opens ProductsActivity from the panel fragment's activity so the user can top up.
 */
package com.alsania.show.audio;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.ui.ProductsActivity;

class PurchaseCancelListener implements DialogInterface.OnClickListener {

    final PurchaseClickListener owner;

    PurchaseCancelListener(PurchaseClickListener purchaseConfirmListener) {
        this.owner = purchaseConfirmListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.activity.startActivity(new Intent(
                owner.owner.activity, ProductsActivity.class));
    }
}
