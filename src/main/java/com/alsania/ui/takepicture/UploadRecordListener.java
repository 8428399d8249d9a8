package com.alsania.ui.takepicture;

import com.alsania.ui.R;
import android.view.View;

import com.alsania.utils.talent.show.CompletionListener;

/**
 * When playback ends: stops the recorder, shows the duration followed by a double quote, and
 * allows recording again.
 */
class UploadRecordListener implements CompletionListener {

    final PictrueUploadActivity activity;

    UploadRecordListener(PictrueUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayCompleted() {
        activity.recorder.stop();
        activity.durationText.setText(activity.audioDuration + "\"");
        activity.canRecord = true;
        activity.playIcon.setVisibility(View.VISIBLE);
        activity.playIcon.setBackgroundResource(R.drawable.bk_room_microphone_bg_normal);
    }
}
