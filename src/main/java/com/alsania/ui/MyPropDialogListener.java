package com.alsania.ui;

import android.content.DialogInterface;

/**
 * Calls requestUse on MyPropDetialActivity whenever its dialog button is pressed, reading neither
 * the dialog nor the button index.
 */
class MyPropDialogListener implements DialogInterface.OnClickListener {
    final MyPropDetialActivity activity;

    MyPropDialogListener(MyPropDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestUse();
    }
}
