/*
 * Shows a short toast with a fixed message resource through the application context; it changes no
 * activity state.
 */
package com.alsania.ui.photo;

import android.widget.Toast;

import com.alsania.ui.R;

class SharePhotoMessageRunnable implements Runnable {
    final SharePhotoActivity activity;

    SharePhotoMessageRunnable(SharePhotoActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Toast.makeText(activity.getApplicationContext(), R.string.share_photo_message_runnable_toast, Toast.LENGTH_SHORT).show();
    }
}
