/*
 * Dialog choice handler that stores the picked recharge option's amount and product id on
 * AliRechargeActivity and shows the amount plus a suffix in the tip text. It does the same work as
 * AliRechargeItemListener but holds the activity directly.
 */
package com.alsania.ui;

import android.content.DialogInterface;

import com.alsania.domain.RechargeValue;

class AliRechargeSelectListener implements DialogInterface.OnClickListener {

    final AliRechargeActivity activity;

    AliRechargeSelectListener(AliRechargeActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.selectedIndex = ((RechargeValue) activity.rechargeList.get(which)).getAmount();
        activity.productId = ((RechargeValue) activity.rechargeList.get(which)).getProductId();
        activity.tipText.setText(activity.selectedIndex
                + activity.getString(R.string.exchange_suffix));
    }
}
