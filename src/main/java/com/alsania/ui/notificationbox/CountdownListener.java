/*
 * Receives progress callbacks and stores each value in ChatActivity.remainingSeconds. It then
 * posts a CountdownTextUpdater to the UI thread to redraw the label. Record errors are ignored.
 */
package com.alsania.ui.notificationbox;

import com.alsania.utils.talent.show.ProgressListener;

class CountdownListener implements ProgressListener {
    final ChatActivity activity;

    CountdownListener(ChatActivity context) {
        this.activity = context;
    }

    @Override
    public void onProgress(int progress) {
        activity.remainingSeconds = progress;
        activity.runOnUiThread(new CountdownTextUpdater(this));
    }

    @Override
    public void onRecordError(int error, String errorMsg) {
    }
}
