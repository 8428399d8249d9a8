/*
 * Shows the failure toast and sets presetCount back to 0, so SharePhotoRetryRunnable gets its full
 * five startSsoAuth() retries again.
 */
package com.alsania.ui.photo;

import android.widget.Toast;

import com.alsania.ui.R;
import com.alsania.utils.ProfileOptions;

class SharePhotoFailedRunnable implements Runnable {
    final SharePhotoActivity activity;
    SharePhotoFailedRunnable(SharePhotoActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Toast.makeText(activity, R.string.share_photo_failed_runnable_toast, ProfileOptions.limit).show();
        activity.presetCount = 0;
    }
}
