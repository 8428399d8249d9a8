/*
 * Called when recording on the preview screen finishes. It stores the recorded file path and opens
 * PictrueUploadActivity with the audio path, picture path and isPutvideo in one Bundle. It then
 * hides the remaining-time, elapsed-time and volume views, stops the animation and finishes the
 * preview.
 */
package com.alsania.ui.takepicture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsania.utils.talent.show.RecordFinishListener;

class PreviewRecordFinishListener implements RecordFinishListener {

    final PictureAcitivityPreview previewActivity;

    PreviewRecordFinishListener(PictureAcitivityPreview previewActivity) {
        this.previewActivity = previewActivity;
    }

    @Override
    public void onRecordFinished(String file) {
        previewActivity. audioPath = file;
        Intent intent = new Intent(previewActivity, PictrueUploadActivity.class);
        Bundle bundle = new Bundle();
        // The audio extra is read back from the field set just above, so it always carries the new
        // file.
        bundle.putString("audiopath", previewActivity. audioPath);
        bundle.putString("picPath", previewActivity. picPath);
        bundle.putInt("isPutvideo", previewActivity. putVideo);
        intent.putExtras(bundle);
        previewActivity. startActivity(intent);
        previewActivity. audioLastTimeView.setVisibility(View.GONE);
        previewActivity. recordTimeView.setVisibility(View.GONE);
        previewActivity. volumeView.setVisibility(View.GONE);
        previewActivity. animationDrawable.stop();
        previewActivity.finish();
    }
}
