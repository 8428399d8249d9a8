/*
 * Confirm handler that first closes the ward dialog, then sends the ward action for the privilege
 * held by the buy listener. It does nothing if the tap is a fast double click.
 */
package com.alsania.ui;

import android.content.DialogInterface;

import com.alsania.utils.Utils;

class WardMoreConfirmListener implements DialogInterface.OnClickListener {

    final WardMoreBuyClickListener parent;

    WardMoreConfirmListener(WardMoreBuyClickListener parent) {

        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!Utils.isFastDoubleClick()) {
            parent.dialog.dismiss();
            parent.activity.sendWardAction(parent.item);
        }
    }
}
