/*
 * Stores the amount and product id of the option picked in the amount dialog into unusedCode and
 * productId, and shows the amount with a suffix. which indexes rechargeList, so itemNames must
 * share its order.
 */
package com.alsania.ui;

import android.content.DialogInterface;

import com.alsania.domain.RechargeValue;

class YBDepositItemListener implements DialogInterface.OnClickListener {

    final YBDepositClickListener parent;

    YBDepositItemListener(YBDepositClickListener parent) {

        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.unusedCode = ((RechargeValue) parent.activity.rechargeList.get(which)).getAmount();
        parent.activity.productId = ((RechargeValue) parent.activity.rechargeList.get(which)).getProductId();
        parent.activity.promptText.setText(parent.activity.unusedCode
                + parent.activity.getString(R.string.exchange_suffix));
    }
}
