package com.alsania.ui.photo;

import android.widget.Toast;

/**
 * Shows a fixed short toast, using the application context rather than the activity.
 */
class SharePhotoMessageRunnable implements Runnable {
    final SharePhotoActivity activity;

    SharePhotoMessageRunnable(SharePhotoActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Toast.makeText(activity.getApplicationContext(), 2131362845, Toast.LENGTH_SHORT).show();
    }
}
