/*
 * Applies a choice from the dialog opened by RechargeClickListener: copies the chosen
 * RechargeValue's price into unusedF and its product id into productId, then shows the price with
 * 元 in cardHelpView.
 */
package com.alsania.ui;

import android.content.DialogInterface;

import com.alsania.domain.RechargeValue;

class RechargeDialogClickListener implements DialogInterface.OnClickListener {

    final RechargeClickListener clickListener;

    RechargeDialogClickListener(RechargeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // arg1 is the tapped row, so rechargeList must share the order of itemLabels.
        this.clickListener.activity.unusedF = ((RechargeValue) this.clickListener.activity.rechargeList.get(arg1)).getPrice();
        this.clickListener.activity.productId = ((RechargeValue) this.clickListener.activity.rechargeList.get(arg1)).getProductId();
        this.clickListener.activity.cardHelpView.setText(this.clickListener.activity.unusedF + "元");
    }
}
