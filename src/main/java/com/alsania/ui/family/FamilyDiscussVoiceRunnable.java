/*
 * Runs on the UI thread for each progress value and shows it with a trailing double quote; for
 * example, 12 shows as 12". When the value reaches 0, it stops the recorder and hands the file to
 * FamilyDiscussVoiceUploadCallback.
 */
package com.alsania.ui.family;

// Runnable for UI updates during voice recording
class FamilyDiscussVoiceRunnable implements Runnable {
    final FamilyDiscussVoiceCallback callback;

    FamilyDiscussVoiceRunnable(FamilyDiscussVoiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.recordTimeText.setText(callback.activity.elapsedSeconds + "\"");
        if (callback.activity.elapsedSeconds == 0) {
            callback.activity.voiceRecorder.stopAll(new FamilyDiscussVoiceUploadCallback(this));
        }
    }
}
