/*
 * Runs when the countdown timer reports a finished recording. It hides the mic image and the
 * duration text, uploads the file at path as type 2 with maxVoiceSeconds, and resets both second
 * counters to maxVoiceSeconds for the next recording.
 */
package com.alsania.ui.view;

import com.alsania.utils.talent.show.RecordFinishListener;

class PlayFinishCallback implements RecordFinishListener {

	final UpdateDurationRunnable parent;

	PlayFinishCallback(UpdateDurationRunnable updateDurationRunnable) {
		this.parent = updateDurationRunnable;
	}

	@Override
	public void onRecordFinished(String path) {
		this.parent.callback.host.micImage.setVisibility(8);
		this.parent.callback.host.voiceDurationText.setVisibility(8);
		this.parent.callback.host.uploadChatImage(2, path, this.parent.callback.host.maxVoiceSeconds);
		this.parent.callback.host.unusedCounter = this.parent.callback.host.maxVoiceSeconds;
		this.parent.callback.host.voiceSeconds = this.parent.callback.host.maxVoiceSeconds;
	}

}
