/*
 * Routes clicks on the Alipay recharge screen. Back closes the activity, and the recharge button
 * submits once an amount is chosen. The amount selector or the prompt text opens a list dialog,
 * and AliRechargeItemListener stores the choice made there.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.view.View;

import com.alsania.utils.Utils;

class AliRechargeClickListener implements View.OnClickListener {

    final AliRechargeActivity activity;

    AliRechargeClickListener(AliRechargeActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.title_back:
                activity.finish();
                break;

            case R.id.recharge_btn:
                // selectedIndex holds the chosen amount, and 0 means nothing has been picked yet.
                // While submitting is true, another tap only shows a waiting toast instead of
                // sending a second order.
                if (activity.selectedIndex != 0) {
                    if (activity.submitting) {
                        Utils.showToastResId(activity, R.string.order_waiting);
                    } else {
                        activity.submitRecharge();
                    }
                } else if (activity.selectedIndex == 0) {
                    Utils.showToastResId(activity, R.string.recharge_amount);
                }
                break;

            case R.id.amount_selector:
            case R.id.prompt_text:
                // The dialog opens only when there are labels to show; with null or empty labels
                // the tap does nothing.
                if (activity.itemLabels != null && activity.itemLabels.length > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            activity);
                    builder.setCancelable(true);
                    builder.setItems(activity.itemLabels,
                            new AliRechargeItemListener(this)).show();
                }
                break;
        }
    }
}
