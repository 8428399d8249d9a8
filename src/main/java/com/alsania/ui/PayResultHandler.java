/*
 * Runs when UnipayCallback posts message 0 after a payment attempt and acts on the resultCode it
 * stored.
 */
package com.alsania.ui;

import android.os.Handler;
import android.os.Message;

import com.alsania.utils.Utils;

class PayResultHandler extends Handler {
    final UnipayRechargeActivity activity;

    PayResultHandler(UnipayRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Login type 2 reports the result to the server with flag 1; other types toast
                // success when resultCode is 0, failure otherwise, then close.
                if (activity.userSession.getLoginType() == 2) {
                    activity.reportPayResult(1);
                } else {
                    if (this.activity.resultCode == 0) {
                        Utils.showToast(activity, activity.getString(R.string.recharge_success));
                    } else {
                        Utils.showToast(activity, activity.getString(R.string.recharge_fail));
                    }
                    this.activity.finish();
                }
                // Clearing paySucceeded keeps onStop from reporting the same payment again.
                this.activity.paySucceeded = false;
        }
    }
}
