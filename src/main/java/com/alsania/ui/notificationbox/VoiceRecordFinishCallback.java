/*
 * Runs when a voice recording stops. It hides the recording overlay, saves the file at the given
 * path through the activity's recorder, and stores the returned Uri in recordedUri. It then passes
 * the value 2, the path and that Uri to ChatActivity.onVoiceRecorded.
 */
package com.alsania.ui.notificationbox;

import android.net.Uri;
import android.view.View;

import com.alsania.utils.talent.show.RecordFinishListener;

class VoiceRecordFinishCallback
        implements RecordFinishListener {
    final VoiceRecordTouchListener voiceRecordTouchListener;

    VoiceRecordFinishCallback(VoiceRecordTouchListener voiceRecordTouchListener) {
        this.voiceRecordTouchListener=voiceRecordTouchListener;
    }

    @Override
    public void onRecordFinished(String path) {
        voiceRecordTouchListener.activity.recordOverlay.setVisibility(View.GONE);
        voiceRecordTouchListener.activity.recordedUri = voiceRecordTouchListener.activity.voiceRecorder.saveRecording(voiceRecordTouchListener.activity, Uri.parse("file://" + path));

        ChatActivity.onVoiceRecorded(voiceRecordTouchListener.activity, 2, path, voiceRecordTouchListener.activity.recordedUri);
    }

}
