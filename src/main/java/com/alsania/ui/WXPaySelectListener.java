/*
 * Dialog choice handler that stores the picked option's amount and product id on WXPayActivity and
 * updates the prompt text. It does the same work as WXPayItemListener but holds the activity
 * directly.
 */
package com.alsania.ui;

import android.content.DialogInterface;

import com.alsania.domain.RechargeValue;

class WXPaySelectListener implements DialogInterface.OnClickListener {

    final WXPayActivity activity;

    WXPaySelectListener(WXPayActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activity.amount = ((RechargeValue) activity.rechargeList.get(which)).getAmount();
        activity.productId = ((RechargeValue) activity.rechargeList.get(which)).getProductId();
        activity.promptText.setText(activity.amount
                + activity.getString(R.string.exchange_suffix));
    }
}
