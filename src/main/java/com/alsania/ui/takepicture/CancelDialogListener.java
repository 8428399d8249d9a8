/*
 * Dialog click listener that holds the preview activity. Its click body is empty, so a click
 * changes none of that activity's state.
 */
package com.alsania.ui.takepicture;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final PictureAcitivityPreview previewActivity;

    CancelDialogListener(PictureAcitivityPreview previewActivity) {
        this.previewActivity = previewActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
