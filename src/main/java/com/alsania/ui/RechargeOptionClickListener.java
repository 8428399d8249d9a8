/*
 * Applies a choice from the amount dialog opened by PayButtonClickListener, setting the same
 * UnipayRechargeActivity fields as RechargeItemClickListener: amount, productId, the amountText
 * label and payAmount.
 */
package com.alsania.ui;

import android.content.DialogInterface;

import com.alsania.domain.RechargeValue;

class RechargeOptionClickListener implements DialogInterface.OnClickListener {

    final PayButtonClickListener clickListener;

    RechargeOptionClickListener(PayButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        this.clickListener.activity.amount = ((RechargeValue) this.clickListener.activity.rechargeList.get(arg1)).getPrice();
        this.clickListener.activity.productId = ((RechargeValue) this.clickListener.activity.rechargeList.get(arg1)).getProductId();
        this.clickListener.activity.amountText.setText(this.clickListener.activity.amount + this.clickListener.activity.getString(R.string.money_rmb));
        // payAmount is the coin count, later passed as the quantity to the payment plugin and
        // reported as amt.
        this.clickListener.activity.payAmount = ((RechargeValue) this.clickListener.activity.rechargeList.get(arg1)).getCoinCount();
    }
}
