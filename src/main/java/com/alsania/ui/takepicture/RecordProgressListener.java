/*
 * Forwards each recorder progress tick to the preview activity's advanceSecond. It then runs a
 * TimerUpdateRunnable on the UI thread to redraw the timer. Recorder errors are only logged.
 */
package com.alsania.ui.takepicture;

import com.alsania.utils.Logger;
import com.alsania.utils.talent.show.ProgressListener;

class RecordProgressListener implements ProgressListener {

    final PictureAcitivityPreview previewActivity;

    RecordProgressListener(PictureAcitivityPreview previewActivity) {
        this.previewActivity = previewActivity;
    }

    @Override
    public void onProgress(int second) {
        previewActivity.advanceSecond(second);
        // Views may only be changed on the UI thread, so the redraw goes through runOnUiThread.
        previewActivity. runOnUiThread(new TimerUpdateRunnable(this));
    }

    @Override
    public void onRecordError(int errorCode, String message) {
        Logger.log("PictureAcitivityPreview", "second = Error");
    }
}
