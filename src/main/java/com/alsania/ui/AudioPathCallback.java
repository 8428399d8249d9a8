/*
 * Stores the finished recording's file name in the activity's filePath, a null name included,
 * unlike AudioDownloadCallback.
 */
package com.alsania.ui;

import com.alsania.utils.talent.show.RecordFinishListener;

class AudioPathCallback implements RecordFinishListener{
    final AudioActivity activity;

    AudioPathCallback(AudioActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRecordFinished(String fileName) {
        activity.filePath = fileName;
    }
}
