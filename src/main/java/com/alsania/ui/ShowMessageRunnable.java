/*
 * Hides GloryDialogActivity's progress dialog, then toasts the given message through the
 * application context.
 */
package com.alsania.ui;

import com.alsania.utils.Utils;

class ShowMessageRunnable implements Runnable {
    final GloryDialogActivity activity;
    final String message;

    ShowMessageRunnable(GloryDialogActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Utils.dismissProgress(activity);
        Utils.showToastText(activity.getApplicationContext(), message);
    }
}
