/*
 * Runnable wrapper that calls GloryDialogActivity.onShareComplete() when run.
 */
package com.alsania.ui;

class RefreshGloryRunnable implements Runnable {
    final GloryDialogActivity activity;

    RefreshGloryRunnable(GloryDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onShareComplete();
    }
}
