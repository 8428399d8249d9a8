package com.alsania.ui.takepicture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsania.utils.talent.show.RecordFinishListener;

class CountdownFinishListener implements RecordFinishListener {

    final TimerUpdateRunnable runnable;

    CountdownFinishListener(TimerUpdateRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onRecordFinished(String file) {
        // Runs when the countdown stops recording. It hands the audio path, picture path and
        // uploadType to PictrueUploadActivity, hides the recording views, stops the animation and
        // closes the preview.
        runnable.listener.previewActivity. audioPath = file;
        Intent intent = new Intent(runnable.listener.previewActivity, PictrueUploadActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("audiopath", runnable.listener.previewActivity.audioPath);
        bundle.putString("picPath", runnable.listener.previewActivity.picPath);
        bundle.putInt("isPutvideo", runnable.listener.previewActivity.uploadType);
        intent.putExtras(bundle);
        runnable.listener.previewActivity.startActivity(intent);
        runnable.listener.previewActivity.elapsedText.setVisibility(View.GONE);
        runnable.listener.previewActivity.hintText.setVisibility(View.GONE);
        runnable.listener.previewActivity.recordIcon.setVisibility(View.GONE);
        runnable.listener.previewActivity. animation.stop();
        runnable.listener.previewActivity.finish();
    }
}
