/*
 * Retries startSsoAuth() while presetCount is under 5, counting each try; the failure toast
 * runnables reset the count to 0.
 */
package com.alsania.ui.photo;

class SharePhotoRetryRunnable implements Runnable {
    final SharePhotoActivity activity;

    SharePhotoRetryRunnable(SharePhotoActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.presetCount < 5) {
            activity.startSsoAuth();
            activity.presetCount++;
        }
    }
}
