/*
 * Dialog button listener that starts VIPActivity, building the intent with the application context
 * and launching it from GiftActivity.
 */
package com.alsania.ui;

import android.content.DialogInterface;
import android.content.Intent;

class OpenVipDialogListener implements DialogInterface.OnClickListener {
    final GiftActivity activity;

    OpenVipDialogListener(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity.getApplicationContext(),
                VIPActivity.class);
        activity.startActivity(intent);

    }
}
