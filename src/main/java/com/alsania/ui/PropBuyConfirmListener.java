/*
 * Positive button of the renew confirmation: it cancels the popup first, then calls renewProp with
 * the item held by PropBuyClickListener; a press caught by Utils.isFastClick does neither.
 */
package com.alsania.ui;

import android.content.DialogInterface;

import com.alsania.utils.Utils;

class PropBuyConfirmListener implements DialogInterface.OnClickListener {
    final PropBuyClickListener parent;

    PropBuyConfirmListener(PropBuyClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!Utils.isFastClick()) {
            parent.popup.cancel();
            parent.activity.renewProp(parent.item);
        }
    }
}
