/*
 * Finishes a recording that the user held long enough. It hides the record icon and timer, passes
 * the file to voiceRecorder.prepareFromUri, keeps the returned id in currentVoiceId, and sends the
 * file as media type 2 with that id.
 */
package com.alsania.ui.family;

import android.net.Uri;
import android.view.View;

import com.alsania.utils.talent.show.RecordFinishListener;

class FamilyDiscussVoiceRecordCallback implements RecordFinishListener {
    private final FamilyDiscussVoiceTouchListener touchListener;

    FamilyDiscussVoiceRecordCallback(FamilyDiscussVoiceTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public void onRecordFinished(String path) {
        touchListener.activity.recordIcon.setVisibility(View.GONE);
        touchListener.activity.recordTimeText.setVisibility(View.GONE);
        touchListener.activity.currentVoiceId = touchListener.activity.voiceRecorder.prepareFromUri(touchListener.activity, Uri.parse("file://" + path));
        touchListener.activity.sendMedia(2, path, touchListener.activity.currentVoiceId);
    }
}
