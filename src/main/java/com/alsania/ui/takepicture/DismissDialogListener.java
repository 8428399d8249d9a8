/*
 * Dialog click listener that holds the upload activity. Its click body is empty, so a click
 * changes none of that activity's state.
 */
package com.alsania.ui.takepicture;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final PictrueUploadActivity activity;

    DismissDialogListener(PictrueUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
