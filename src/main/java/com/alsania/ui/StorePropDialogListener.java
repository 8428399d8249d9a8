/*
 * A dialog button listener that starts the prop purchase on the activity; it ignores which button
 * was pressed.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class StorePropDialogListener implements DialogInterface.OnClickListener {
    final StorePropDetialActivity activity;

    StorePropDialogListener(StorePropDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.buyProp();
    }
}
