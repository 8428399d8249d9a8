/*
 * Timer task that reports how many earlier runs there were, starting at 0, to a progress listener.
 */
package com.alsania.utils.talent.show;

import java.util.TimerTask;

class PlayPositionTask extends TimerTask {
	
	final AudioRecorder audioRecorder;

	PlayPositionTask(AudioRecorder audioRecorder, ProgressListener progressListener) {
		super();
		this.audioRecorder = audioRecorder;
		listener = progressListener;
	}

	int tick = 0;

	final ProgressListener listener;

	@Override
	public void run() {
		listener.onProgress(tick++);
	}
}
