/*
 * Runs when a voice recording finishes. It hides the recording indicators, reads the file's
 * duration through the countdown timer and sends the file as a type 2 voice message with that
 * duration.
 */
package com.alsania.ui.view;

import android.net.Uri;
import android.view.View;

import com.alsania.utils.talent.show.RecordFinishListener;

class VoiceRecordCallback implements RecordFinishListener {
	final VoiceTouchListener touchListener;

	VoiceRecordCallback(VoiceTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void onRecordFinished(String path) {
		touchListener.panel.micImage.setVisibility(View.GONE);
		touchListener.panel.voiceDurationText.setVisibility(View.GONE);
		touchListener.panel.unusedCounter = touchListener.panel.countdownTimer.getDuration(
				touchListener.panel.activity, Uri.parse("file://" + path));
		AudioShowChatView.sendVoiceMessage(touchListener.panel, 2, path,
				touchListener.panel.unusedCounter);
	}
}
