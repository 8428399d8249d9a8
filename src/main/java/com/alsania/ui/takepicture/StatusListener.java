/*
 * Progress listener that holds the upload activity. Both its progress and error callbacks have
 * empty bodies, so events reaching it change nothing.
 */
package com.alsania.ui.takepicture;

import com.alsania.utils.talent.show.ProgressListener;

class StatusListener implements ProgressListener {

    final PictrueUploadActivity activity;

    StatusListener(PictrueUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int miliseconds) {
    }

    @Override
    public void onRecordError(int errorCode, String message) {
    }
}
