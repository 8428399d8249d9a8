/*
 * Dialog button listener that calls confirmLeave when Utils.needLogin returns true; otherwise it
 * clears the activity's session first and then finishes the activity.
 */
package com.alsania.ui.show;

import android.content.DialogInterface;

import com.alsania.utils.Utils;

class AudioShowConfirmListener implements DialogInterface.OnClickListener {
    final AudioShowActivity activity;

    AudioShowConfirmListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (Utils.needLogin()) {
            activity.confirmLeave();
        } else {
            activity.clearSession();
            activity.finish();
        }
    }
}
