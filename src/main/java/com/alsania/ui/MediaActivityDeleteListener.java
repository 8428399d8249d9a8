/*
 * Dialog button listener that deletes the activity's recorded file if it exists, then finishes the
 * activity either way.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class MediaActivityDeleteListener implements DialogInterface.OnClickListener {
    final MediaActivity activity;

    MediaActivityDeleteListener(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.file != null && activity.file.exists()) {
            activity.file.delete();
        }
        activity.finish();
    }
}
