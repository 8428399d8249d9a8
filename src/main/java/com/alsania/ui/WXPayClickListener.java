/*
 * Routes clicks on the WXPayActivity recharge screen. Back closes it, and the recharge button
 * submits an order once an amount is chosen. The amount selector or the prompt text opens a list
 * dialog, and WXPayItemListener stores the pick.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.view.View;

import com.alsania.utils.Utils;

class WXPayClickListener implements View.OnClickListener {

    final WXPayActivity activity;

    WXPayClickListener(WXPayActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.title_back:
                activity.finish();
                break;

            case R.id.recharge_btn:
                // An amount of 0 means nothing has been picked yet, so a toast asks for an amount.
                // While paying is true, another tap only shows the waiting toast, so one order is
                // in flight at a time.
                if (activity.amount != 0) {
                    if (activity.paying) {
                        Utils.showToastResId(activity, R.string.order_waiting);
                    } else {
                        activity.submitOrder();
                    }
                } else if (activity.amount == 0) {
                    Utils.showToastResId(activity, R.string.recharge_amount);
                }
                break;

            case R.id.amount_selector:
            case R.id.prompt_text:
                // The dialog opens only when there are item names to show; with null or empty
                // names the tap does nothing.
                if (activity.itemNames != null && activity.itemNames.length > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            activity);
                    builder.setCancelable(true);
                    builder.setItems(activity.itemNames,
                            new WXPayItemListener(this)).show();
                }
                break;
        }
    }
}
