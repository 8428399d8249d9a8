/*
 * Copies a finished recording's file name into the activity's filePath, reaching the activity
 * through the delete-dialog listener.
 */
package com.alsania.ui;

import com.alsania.utils.talent.show.RecordFinishListener;

class AudioDownloadCallback implements RecordFinishListener{
    final AudioDeleteDialogListener parent;

    AudioDownloadCallback(AudioDeleteDialogListener parent){
        this.parent = parent;
    }

    @Override
    public void onRecordFinished(String fileName) {
        // A null name leaves filePath unchanged.
        if (fileName != null) {
            parent.activity.filePath = fileName;
        }
    }
}
