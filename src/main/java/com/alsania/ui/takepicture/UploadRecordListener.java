/*
 * Playback-completion handler for the upload screen's audio clip. It stops the player, resets the
 * time label to the clip duration followed by a double-quote mark, marks playback ready again and
 * shows the idle microphone icon.
 */
package com.alsania.ui.takepicture;

import com.alsania.ui.R;
import android.view.View;

import com.alsania.utils.talent.show.CompletionListener;

class UploadRecordListener implements CompletionListener {

    final PictrueUploadActivity activity;

    UploadRecordListener(PictrueUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayCompleted() {
        activity.audioPlayer.stopPlayback();
        activity.audioTimeText.setText(activity.audioDuration + "\"");
        activity.readyToPlay = true;
        activity.audioIcon.setVisibility(View.VISIBLE);
        activity.audioIcon.setBackgroundResource(R.drawable.bk_room_microphone_bg_normal);
    }
}
