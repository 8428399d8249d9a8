/*
 * Runnable that hides the GloryDialogActivity's progress indicator through Utils.dismissProgress
 * when run.
 */
package com.alsania.ui;

import com.alsania.utils.Utils;

class DismissProgressRunnable implements Runnable {
    final GloryDialogActivity activity;

    DismissProgressRunnable(GloryDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Utils.dismissProgress(activity);
    }
}
