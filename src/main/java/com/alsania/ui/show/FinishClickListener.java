/*
 * Dialog button handler that finishes the activity whatever button was pressed.
 */
package com.alsania.ui.show;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final AudioShowActivity activity;

    FinishClickListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
