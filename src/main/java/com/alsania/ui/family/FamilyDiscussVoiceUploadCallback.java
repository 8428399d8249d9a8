/*
 * Finishes a recording that the progress runnable stopped when the count reached 0. It hides the
 * record icon and timer, sends the file as media type 2 with noVoiceId as its id, and then resets
 * currentVoiceId and elapsedSeconds to noVoiceId. Unlike FamilyDiscussVoiceRecordCallback, it
 * never calls prepareFromUri.
 */
package com.alsania.ui.family;

import android.view.View;

import com.alsania.utils.talent.show.RecordFinishListener;

class FamilyDiscussVoiceUploadCallback implements RecordFinishListener {
    private final FamilyDiscussVoiceRunnable runnable;

    FamilyDiscussVoiceUploadCallback(FamilyDiscussVoiceRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onRecordFinished(String path) {
        runnable.callback.activity.recordIcon.setVisibility(View.GONE);
        runnable.callback.activity.recordTimeText.setVisibility(View.GONE);
        runnable.callback.activity.sendMedia(2, path, runnable.callback.activity.noVoiceId);
        runnable.callback.activity.currentVoiceId = runnable.callback.activity.noVoiceId;
        runnable.callback.activity.elapsedSeconds = runnable.callback.activity.noVoiceId;
    }
}
