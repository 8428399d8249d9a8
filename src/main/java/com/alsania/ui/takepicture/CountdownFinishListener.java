/*
 * Runs when the audio recorder stops after the timer countdown reaches zero. It reaches the
 * preview activity through runnable.listener.previewActivity and stores the recorded file path. It
 * then opens PictrueUploadActivity with the audio path, picture path and isPutvideo, hides the
 * recording widgets, stops the animation and closes the preview screen.
 */
package com.alsania.ui.takepicture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsania.utils.media.audio.AudioRecorder;

class CountdownFinishListener implements AudioRecorder.RecordFinishedListener {

    final TimerUpdateRunnable runnable;

    CountdownFinishListener(TimerUpdateRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onRecordFinished(String file) {
        // These are the same steps as PreviewRecordFinishListener, but this class gets the
        // activity through the timer's listener chain instead of a direct reference.
        runnable.listener.previewActivity. audioPath = file;
        Intent intent = new Intent(runnable.listener.previewActivity, PictrueUploadActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("audiopath", runnable.listener.previewActivity.audioPath);
        bundle.putString("picPath", runnable.listener.previewActivity.picPath);
        bundle.putInt("isPutvideo", runnable.listener.previewActivity.putVideo);
        intent.putExtras(bundle);
        runnable.listener.previewActivity.startActivity(intent);
        runnable.listener.previewActivity.audioLastTimeView.setVisibility(View.GONE);
        runnable.listener.previewActivity.recordTimeView.setVisibility(View.GONE);
        runnable.listener.previewActivity.volumeView.setVisibility(View.GONE);
        runnable.listener.previewActivity. animationDrawable.stop();
        runnable.listener.previewActivity.finish();
    }
}
