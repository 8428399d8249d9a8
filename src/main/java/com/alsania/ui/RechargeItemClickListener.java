/*
 * Applies a choice from the dialog UnipayRechargeActivity opens after loading items: stores the
 * chosen RechargeValue's price as amount, coin count as payAmount and its product id, then shows
 * the amount with the currency string.
 */
package com.alsania.ui;

import android.content.DialogInterface;

import com.alsania.domain.RechargeValue;

class RechargeItemClickListener implements DialogInterface.OnClickListener {

    final UnipayRechargeActivity activity;

    RechargeItemClickListener(UnipayRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        this.activity.amount = ((RechargeValue) this.activity.rechargeList.get(arg1)).getPrice();
        this.activity.payAmount = ((RechargeValue) this.activity.rechargeList.get(arg1)).getCoinCount();
        this.activity.productId = ((RechargeValue) this.activity.rechargeList.get(arg1)).getProductId();
        this.activity.amountText.setText(this.activity.amount + this.activity.getString(R.string.money_rmb));
    }
}
