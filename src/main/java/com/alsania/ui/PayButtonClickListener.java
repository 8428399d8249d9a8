/*
 * Routes clicks in UnipayRechargeActivity: back closes it, the amount selector and amount text
 * open a dialog of rechargeNames handled by RechargeOptionClickListener, and submit starts an
 * order once an amount is chosen.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.view.View;

import com.alsania.utils.Utils;

class PayButtonClickListener implements View.OnClickListener {

    final UnipayRechargeActivity activity;

    PayButtonClickListener(UnipayRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                this.activity.finish();
                break;
            case R.id.unipay_recharge_activity_on_click_listener:
            case R.id.amount_text:
                // No dialog opens while the recharge list is unloaded or empty.
                if ((this.activity.rechargeNames != null) && (this.activity.rechargeNames.length > 0))
                    new AlertDialog.Builder(this.activity).setCancelable(true).setItems(this.activity.rechargeNames, new RechargeOptionClickListener(this)).show();
                break;
            case R.id.submit_button:
                if (this.activity.amount != 0) {
                    // paying stays true from submission until the payment callback or a failure
                    // clears it, so repeat taps only get a wait toast.
                    if (this.activity.paying) {
                        Utils.showToastResId(this.activity, R.string.paying_wait);
                        return;
                    }

                    // Login type 2 goes through submitGoods (request 100132); other types use the
                    // account-based submitGoodsByAccount (100134).
                    if (this.activity.userSession.getLoginType() == 2) {
                        this.activity.submitGoods();
                    } else {
                        this.activity.submitGoodsByAccount();
                    }
                } else if (this.activity.amount == 0) {
                    Utils.showToastResId(this.activity, R.string.select_recharge_item);
                }
                break;
        }
    }
}
