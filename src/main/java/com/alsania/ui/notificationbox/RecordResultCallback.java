/*
 * When a recording finishes, hides the record panel and passes the file path to sendChatMessage
 * with 2 and maxRecordSeconds. It also resets both countdown fields to maxRecordSeconds so the
 * next recording counts down from the full value.
 */
package com.alsania.ui.notificationbox;

import android.view.View;

import com.alsania.utils.talent.show.RecordFinishListener;

class RecordResultCallback implements RecordFinishListener {
    final CountdownTextUpdater updater;

    RecordResultCallback(CountdownTextUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onRecordFinished(String path) {
        updater.listener.activity.recordPanel.setVisibility(View.GONE);
        updater.listener.activity.sendChatMessage(2, path, updater.listener.activity.maxRecordSeconds);
        updater.listener.activity.lastRemainingSeconds = updater.listener.activity.maxRecordSeconds;
        updater.listener.activity.remainingSeconds = updater.listener.activity.maxRecordSeconds;
    }
}
