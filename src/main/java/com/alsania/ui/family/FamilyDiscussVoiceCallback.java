/*
 * Receives recording progress from the recorder and stores the value in activity.elapsedSeconds.
 * It then posts a FamilyDiscussVoiceRunnable to the UI thread to display the value. Recording
 * errors are ignored.
 */
package com.alsania.ui.family;

import com.alsania.utils.talent.show.ProgressListener;

// Receives recording progress and updates the timer on the UI thread
class FamilyDiscussVoiceCallback implements ProgressListener {
    final FamilyDiscussActivity activity;

    FamilyDiscussVoiceCallback(FamilyDiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int v) {
        activity.elapsedSeconds = v;
        activity.runOnUiThread(new FamilyDiscussVoiceRunnable(this));
    }

    @Override
    public void onRecordError(int errorCode, String message) {

    }
}
