package com.alsania.ui;

import android.view.View;

import com.alsania.model.PropInfo;
import com.alsania.view.DialogHelper;

/**
 * Confirms a purchase from the dialog; only tab 2 buys, and other tabs just close it.
 */
class GiftPurchaseClickListener implements View.OnClickListener {
    final GiftActivity activity;
    final PropInfo priceInfo;
    final DialogHelper dialog;

    GiftPurchaseClickListener(GiftActivity activity, PropInfo priceInfo, DialogHelper dialog) {
        this.activity = activity;
        this.priceInfo = priceInfo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (activity.tabIndex == 2) {
            // Price fields are copied onto the activity before purchase, which sends type 102.
            activity.price = priceInfo.getPrice();
            activity.priceText = priceInfo.getPriceText();
            activity.coinType = priceInfo.getCoinType();
            activity.purchase(activity.productId, "" + activity.price, 102,"");
        }
        dialog.cancel();
    }
}
