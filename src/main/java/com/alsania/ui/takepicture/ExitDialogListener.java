/*
 * Positive-button listener of the quit dialog shown by TakePictureActivity. Confirming closes the
 * camera screen by finishing the activity.
 */
package com.alsania.ui.takepicture;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

    final TakePictureActivity activity;

    ExitDialogListener(TakePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
