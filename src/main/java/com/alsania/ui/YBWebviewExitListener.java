/*
 * Dialog button handler that finishes the YBWebviewRecharge activity when its button is pressed.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class YBWebviewExitListener implements DialogInterface.OnClickListener {

    final YBWebviewRecharge activity;

    YBWebviewExitListener(YBWebviewRecharge activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
