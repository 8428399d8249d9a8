/*
 * Dialog button listener that finishes the owning audio show activity when the button it is
 * attached to is clicked.
 */
package com.alsania.ui.show;

import android.content.DialogInterface;

class AudioShowBackDialogListener implements DialogInterface.OnClickListener {
    final AudioShowActivity activity;

    AudioShowBackDialogListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
