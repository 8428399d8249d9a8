/*
 * Shows the short NO_WX_CLIENT toast through the application context; it changes no state of
 * GloryDialogActivity.
 */
package com.alsania.ui;

import android.widget.Toast;

class ToastErrorRunnable implements Runnable {
    final GloryDialogActivity activity;

    ToastErrorRunnable(GloryDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getApplicationContext(), R.string.NO_WX_CLIENT, Toast.LENGTH_SHORT).show();
    }
}
