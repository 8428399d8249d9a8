/*
 * Stores the amount and product id of the recharge option picked in the amount dialog, then shows
 * the amount followed by a suffix in the tip text.
 */
package com.alsania.ui;

import android.content.DialogInterface;

import com.alsania.domain.RechargeValue;

class AliRechargeItemListener implements DialogInterface.OnClickListener {

    final AliRechargeClickListener parent;

    AliRechargeItemListener(AliRechargeClickListener parent) {

        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes rechargeList directly, so the dialog labels must be in the same order;
        // picking amount 50 shows 50 followed by the suffix string.
        parent.activity.selectedIndex = ((RechargeValue) parent.activity.rechargeList
                .get(which)).getAmount();
        parent.activity.productId = ((RechargeValue) parent.activity.rechargeList
                .get(which)).getProductId();
        parent.activity.tipText.setText(parent.activity.selectedIndex
                + parent.activity.getString(R.string.exchange_suffix));
    }
}
