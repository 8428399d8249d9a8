/*
 * Shows the remaining voice seconds followed by a double quote mark, and once they reach 0 it
 * hooks a PlayFinishCallback onto countdownTimer to handle the finished recording.
 */
package com.alsania.ui.view;

class UpdateDurationRunnable implements Runnable {

	final RecordProgressCallback callback;

	UpdateDurationRunnable(RecordProgressCallback recordProgressCallback) {
		this.callback = recordProgressCallback;
	}

	@Override
	public void run() {
		this.callback.host.voiceDurationText.setText(this.callback.host.voiceSeconds + "\"");
		if (this.callback.host.voiceSeconds == 0)
			this.callback.host.countdownTimer.setFinishListener(new PlayFinishCallback(this));
	}

}
