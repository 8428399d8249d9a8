/*
 * Dialog button handler that finishes YBWebviewRecharge when pressed, whichever button index it is
 * attached to.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class YBWebviewFinishListener implements DialogInterface.OnClickListener {

    final YBWebviewRecharge activity;

    YBWebviewFinishListener(YBWebviewRecharge activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
