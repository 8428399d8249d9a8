/*
 * Dialog button listener whose onClick does nothing; it only keeps a reference to the photo
 * screen.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class PhotoScrollDismissListener implements DialogInterface.OnClickListener {

    final PhotoScrollActivity activity;

    PhotoScrollDismissListener(PhotoScrollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
