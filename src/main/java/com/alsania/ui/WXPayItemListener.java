/*
 * Stores the amount and product id of the option picked in the amount dialog on WXPayActivity and
 * shows the amount followed by a suffix. which indexes rechargeList, so itemNames must follow the
 * same order.
 */
package com.alsania.ui;

import android.content.DialogInterface;

import com.alsania.domain.RechargeValue;

class WXPayItemListener implements DialogInterface.OnClickListener {

    final WXPayClickListener parent;

    WXPayItemListener(WXPayClickListener parent) {

        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.amount = ((RechargeValue) parent.activity.rechargeList.get(which)).getAmount();
        parent.activity.productId = ((RechargeValue) parent.activity.rechargeList.get(which)).getProductId();
        parent.activity.promptText.setText(parent.activity.amount
                + parent.activity.getString(R.string.exchange_suffix));
    }
}
