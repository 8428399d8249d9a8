/*
 * Takes the tapped row of RechargeActivity's rechargeList, stores its price in unusedF and product
 * id in productId, and shows the price followed by 元 in cardHelpView.
 */
package com.alsania.ui;

import android.content.DialogInterface;

import com.alsania.domain.RechargeValue;

class RechargeItemDialogListener implements DialogInterface.OnClickListener {

    final RechargeActivity activity;

    RechargeItemDialogListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        this.activity.unusedF = ((RechargeValue) this.activity.rechargeList.get(arg1)).getPrice();
        this.activity.productId = ((RechargeValue) this.activity.rechargeList.get(arg1)).getProductId();
        this.activity.cardHelpView.setText(this.activity.unusedF + "元");
    }
}
