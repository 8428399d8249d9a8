/*
 * Receives the recorded file's absolute path when stopAll ends an active recording.
 */
package com.alsania.utils.talent.show;

public interface RecordFinishListener {
	void onRecordFinished(String savePath);
}
