/*
 * Dialog button listener with an empty onClick, so a click leaves the activity untouched.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class AudioNoopDialogListener implements DialogInterface.OnClickListener{
    final AudioActivity activity;

    AudioNoopDialogListener(AudioActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
