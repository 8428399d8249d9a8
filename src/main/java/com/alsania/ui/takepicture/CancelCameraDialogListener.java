/*
 * Negative-button listener of the camera quit dialog. Its click body is empty, so the activity
 * stays open and the dialog just closes.
 */
package com.alsania.ui.takepicture;

import android.content.DialogInterface;

class CancelCameraDialogListener implements DialogInterface.OnClickListener {

    final TakePictureActivity activity;

    CancelCameraDialogListener(TakePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
