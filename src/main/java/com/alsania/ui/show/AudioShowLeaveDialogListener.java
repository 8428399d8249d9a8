/*
 * Dialog button listener that finishes the owning audio show activity on click, without any other
 * step.
 */
package com.alsania.ui.show;

import android.content.DialogInterface;

class AudioShowLeaveDialogListener implements DialogInterface.OnClickListener {
    final AudioShowActivity activity;

    AudioShowLeaveDialogListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
