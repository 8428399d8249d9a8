/*
 * Redraws the recording timer on the preview screen. It shows elapsed mm:ss over the formatted
 * maximum and a countdown notice in the last ten seconds. At exactly zero remaining, it stops the
 * recorder and hands completion to CountdownFinishListener.
 */
package com.alsania.ui.takepicture;

import com.alsania.ui.R;
import android.view.View;

class TimerUpdateRunnable implements Runnable {

    final RecordProgressListener listener;

    TimerUpdateRunnable(RecordProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.previewActivity.recordTimeView.setText(listener.previewActivity.padTwoDigits(listener.previewActivity.minutes) + ":"
                + listener.previewActivity.padTwoDigits(listener.previewActivity.seconds) + "/" + listener.previewActivity.formatDuration(listener.previewActivity.maxTime));
        // Remaining seconds = maxTime − (seconds + minutes × 60). For example, with maxTime 60,
        // 0:52 shows 8 left, and 1:00 gives 0, which stops recording. A negative remainder does
        // nothing.
        if ((listener.previewActivity.maxTime - (listener.previewActivity.seconds + listener.previewActivity.minutes * 60)) > 0
                && (listener.previewActivity.maxTime - (listener.previewActivity.seconds + listener.previewActivity.minutes * 60)) <= 10) {
            listener.previewActivity.audioLastTimeView.setVisibility(View.VISIBLE);
            listener.previewActivity.audioLastTimeView.setText(listener.previewActivity.getString(R.string.immediately) + (listener.previewActivity.maxTime - (listener.previewActivity.seconds + listener.previewActivity.minutes * 60)) + listener.previewActivity.getString(R.string.autopromatic_stop_volume));
        } else if ((listener.previewActivity.maxTime - (listener.previewActivity.seconds + listener.previewActivity.minutes * 60)) == 0) {
            listener.previewActivity.recorder.stopRecording(new CountdownFinishListener(this));
        }
    }
}
