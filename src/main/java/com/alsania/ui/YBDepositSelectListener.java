/*
 * Dialog choice handler that stores the picked option's amount in unusedCode and its product id on
 * YBDepositPayActivity, then updates the prompt text. It matches YBDepositItemListener but holds
 * the activity directly.
 */
package com.alsania.ui;

import android.content.DialogInterface;

import com.alsania.domain.RechargeValue;

class YBDepositSelectListener implements DialogInterface.OnClickListener {

    final YBDepositPayActivity activity;

    YBDepositSelectListener(YBDepositPayActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.unusedCode = ((RechargeValue) activity.rechargeList.get(which)).getAmount();
        activity.productId = ((RechargeValue) activity.rechargeList.get(which)).getProductId();
        activity.promptText.setText(activity.unusedCode
                + activity.getString(R.string.exchange_suffix));
    }
}
