package com.alsania.ui;

import android.view.View;

import com.alsania.model.ContactItem;
import com.alsania.view.DialogHelper;

/**
 * Buy button in the package dialog; the dialog is cancelled whatever the tab.
 */
class GiftBuyClickListener implements View.OnClickListener {
    final GiftActivity activity;
    final ContactItem packageInfo;
    final DialogHelper dialog;

    GiftBuyClickListener(GiftActivity activity, ContactItem packageInfo, DialogHelper dialog) {
        this.activity = activity;
        this.packageInfo = packageInfo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Tab 0 sends purchase type 0 and tab 1 type 101, each after copying the price fields;
        // other tabs buy nothing.
        if (activity.tabIndex == 0) {
            activity.price = packageInfo.getPrice();
            activity.priceText = packageInfo.getPriceText();
            activity.coinType = packageInfo.getCoinType();
            activity.purchase(activity.productId, "" + activity.price, 0, "");
        } else if (activity.tabIndex == 1) {
            activity.price = packageInfo.getPrice();
            activity.priceText = packageInfo.getPriceText();
            activity.coinType = packageInfo.getCoinType();
            activity.purchase(activity.productId, "" + activity.price, 101, "");
        }
        dialog.cancel();
    }
}
