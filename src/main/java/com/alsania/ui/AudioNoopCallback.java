/*
 * Recording-finished callback that ignores the file name it receives.
 */
package com.alsania.ui;

import com.alsania.utils.talent.show.RecordFinishListener;

class AudioNoopCallback implements RecordFinishListener{
    final AudioActivity activity;

    AudioNoopCallback(AudioActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRecordFinished(String fileName) {

    }
}
