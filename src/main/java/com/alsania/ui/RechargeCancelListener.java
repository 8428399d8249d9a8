/*
 * Dialog button listener that finishes the RechargeActivity whichever button was pressed, since
 * the button index is ignored.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class RechargeCancelListener implements DialogInterface.OnClickListener {

    final RechargeActivity activity;

    RechargeCancelListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        this.activity.finish();
    }
}
