package com.alsania.utils.talent.show;

/**
 * Called from AudioRecorder.onCompletion after completed is set.
 */
public interface CompletionListener {
	/**
	 * Callback that triggers once playing is completed.
	 */
	void onPlayCompleted();
}
