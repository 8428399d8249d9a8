/*
 * Ends a failed image share on the UI thread: stores the failure string in shareTitle, shows it as
 * a short toast, clears the downloader's retryCount and closes the activity.
 */
package com.alsania.ui.photo;

import android.widget.Toast;

import com.alsania.ui.R;

class ShareFailureRunnable implements Runnable {
    final ImageShareCallback callback;

    ShareFailureRunnable(ImageShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.downloader.activity.shareTitle = callback.downloader.activity.getString(R.string.share_photo_failed_runnable_toast);
        Toast.makeText(callback.downloader.activity.getApplicationContext(), callback.downloader.activity.shareTitle, Toast.LENGTH_SHORT).show();
        callback.downloader.retryCount = 0;
        callback.downloader.activity.finish();
    }
}
