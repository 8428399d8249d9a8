/*
 * Sends a PropInfo item as a gift to activity.fuid, but only when GiftActivity is on tab 2, and
 * then cancels the dialog.
 */
package com.alsania.ui;

import android.view.View;

import com.alsania.model.PropInfo;
import com.alsania.view.DialogHelper;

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
        if (activity.currentTab == 2) {
            // A prop from the pack is sent with type 102.
            activity.sendGift(activity.fuid, "" + priceInfo.getId(), 102,"");
        }
        // Cancelling happens on every click, so on any tab but 2 the dialog simply closes without
        // sending.
        dialog.cancel();
    }
}
