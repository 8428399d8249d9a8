/*
 * Runnable that shows a short toast built from a string resource, using the application context.
 */
package com.alsania.ui;

import android.widget.Toast;

class ExposureToastTask implements Runnable {
    final ExposureActivity activity;

    ExposureToastTask(ExposureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.share_photo_message_runnable_toast), Toast.LENGTH_SHORT).show();
    }
}
