/*
 * Dialog button listener that opens VIPActivity from GiftActivity, using the application context
 * for the intent; the button index is ignored.
 */
package com.alsania.ui;

import android.content.DialogInterface;
import android.content.Intent;

class OpenVipListener implements DialogInterface.OnClickListener {
    final GiftActivity activity;

    OpenVipListener(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity.getApplicationContext(),
                VIPActivity.class);
        activity.startActivity(intent);
    }
}
