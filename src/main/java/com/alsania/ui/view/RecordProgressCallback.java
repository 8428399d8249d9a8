/*
 * Receives recording progress, lowers the host's remaining voice seconds by the reported value,
 * and posts UpdateDurationRunnable to the UI thread to show the new count.
 */
package com.alsania.ui.view;

import com.alsania.utils.talent.show.ProgressListener;

class RecordProgressCallback implements ProgressListener {

	final AudioShowChatView host;

	RecordProgressCallback(AudioShowChatView host) {
		this.host = host;
	}

	@Override
	public void onProgress(int value) {
		this.host.decrementVoiceSeconds(value);
		this.host.activity.runOnUiThread(new UpdateDurationRunnable(this));
	}

	@Override
	public void onRecordError(int code, String message) {
	}

}
