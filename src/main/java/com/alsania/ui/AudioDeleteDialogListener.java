/*
 * On the dialog click, calls the recorder's stopAll, deletes the file at the activity's filePath
 * if it exists, then closes the activity.
 */
package com.alsania.ui;

import android.content.DialogInterface;

import java.io.File;

class AudioDeleteDialogListener implements DialogInterface.OnClickListener{
    final AudioActivity activity;

    AudioDeleteDialogListener(AudioActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // AudioDownloadCallback may replace filePath when stopAll reports a file name; the delete
        // below uses whatever filePath holds at that moment.
        activity.recorder.stopAll(new AudioDownloadCallback(this));
        if (activity.filePath != null) {
            File file = new File(activity.filePath);
            if (file.exists()) {
                file.delete();
            }
        }
        activity.finish();
    }
}
