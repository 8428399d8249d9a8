/*
 * Confirm handler that first closes the privilege dialog, then asks the activity to buy the
 * privilege whose id the buy listener holds.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class VipMoreConfirmListener implements DialogInterface.OnClickListener {

    final VipMoreBuyClickListener parent;

    VipMoreConfirmListener(VipMoreBuyClickListener parent) {

        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        parent.dialog.dismiss();
        parent.activity.buyPrivilege(parent.item.getId());
    }
}
