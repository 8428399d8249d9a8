/*
 * Receives one-second ticks from AudioRecorder's timer tasks and errors when setting up a
 * recording.
 */
package com.alsania.utils.talent.show;

public interface ProgressListener {
	void onProgress(int progress);

	void onRecordError(int state, String savePath);
}
