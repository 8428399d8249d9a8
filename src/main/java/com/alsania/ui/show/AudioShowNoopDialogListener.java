/*
 * Dialog button listener whose onClick is empty, so clicking the button runs no activity code.
 */
package com.alsania.ui.show;

import android.content.DialogInterface;

class AudioShowNoopDialogListener implements DialogInterface.OnClickListener {
    final AudioShowActivity activity;

    AudioShowNoopDialogListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
