/*
 * Dialog button listener that deletes the current photo only while the shared static returnState
 * is 1.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class PhotoScrollResumeDialogListener implements DialogInterface.OnClickListener {

    final PhotoScrollActivity activity;

    PhotoScrollResumeDialogListener(PhotoScrollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PhotoScrollActivity.returnState == 1) {
            // The state is cleared before deleting, so a repeated click cannot start a second
            // delete.
            PhotoScrollActivity.returnState = 0;
            activity.deletePhoto();
        }
    }
}
