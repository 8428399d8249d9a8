/*
 * Handles the cancel button of the buy confirmation alert by also closing the parent's product
 * popup, unless Utils.isFastDoubleClick flags the tap as a fast repeat.
 */
package com.alsania.adapter;

import android.content.DialogInterface;

import com.alsania.utils.Utils;

class BuyCancelListener2 implements DialogInterface.OnClickListener {
    final BuyConfirmClickListener parent;

    BuyCancelListener2(BuyConfirmClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (!Utils.isFastDoubleClick()) {
            this.parent.popup.cancel();
        }
    }
}
