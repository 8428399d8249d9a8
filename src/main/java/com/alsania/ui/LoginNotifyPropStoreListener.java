/*
 * Dialog button listener that opens the store prop detail screen with the activity's current prop
 * in the "prop" extra; this activity is not finished.
 */
package com.alsania.ui;

import android.content.DialogInterface;
import android.content.Intent;

class LoginNotifyPropStoreListener implements DialogInterface.OnClickListener {
    final LoginNotifyPropDetialActivity activity;

    LoginNotifyPropStoreListener(LoginNotifyPropDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity.getApplicationContext(), StorePropDetialActivity.class);
        intent.putExtra("prop", activity.prop);
        activity.startActivity(intent);
    }
}
