/*
 * Timer task that passes its position field, starting at 0, to a progress listener on each run.
 */
package com.alsania.utils.talent.show;

import java.util.TimerTask;

class PlayProgressTask extends TimerTask {
	
	final AudioRecorder audioRecorder;

	PlayProgressTask(AudioRecorder audioRecorder, ProgressListener progressListener) {
		super();
		this.audioRecorder = audioRecorder;
		listener = progressListener;
	}

	int position = 0;

	final ProgressListener listener;

	@Override
	public void run() {
		listener.onProgress(position);
	}
}
