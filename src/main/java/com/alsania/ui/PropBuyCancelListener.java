package com.alsania.ui;

import android.content.DialogInterface;

import com.alsania.utils.Utils;

/**
 * Negative button of the renew confirmation: it cancels the popup held by PropBuyClickListener,
 * unless Utils.isFastClick filters the press.
 */
class PropBuyCancelListener implements DialogInterface.OnClickListener {
    final PropBuyClickListener parent;

    PropBuyCancelListener(PropBuyClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!Utils.isFastClick()) {
            parent.popup.cancel();
        }
    }
}
