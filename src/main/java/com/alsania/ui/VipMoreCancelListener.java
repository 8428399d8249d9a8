/*
 * Cancel handler for the VIP purchase confirmation. It dismisses the privilege dialog held by the
 * buy listener and skips taps flagged as fast double clicks.
 */
package com.alsania.ui;

import android.content.DialogInterface;

import com.alsania.utils.Utils;

class VipMoreCancelListener implements DialogInterface.OnClickListener {

    final VipMoreBuyClickListener parent;

    VipMoreCancelListener(VipMoreBuyClickListener parent) {

        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!Utils.isFastDoubleClick()) {
            parent.dialog.dismiss();
        }
    }
}
