/*
 * When the dialog button is clicked, starts ProductsActivity from the auction screen; the auction
 * activity is not finished.
 */
package com.alsania.ui;

import android.content.DialogInterface;
import android.content.Intent;

class AuctionProductsListener implements DialogInterface.OnClickListener {
    final AuctionActivity activity;

    AuctionProductsListener(AuctionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, ProductsActivity.class);
        activity.startActivity(intent);
    }
}
