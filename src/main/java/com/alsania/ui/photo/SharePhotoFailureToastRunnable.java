/*
 * Shows a failure toast with its own string resource and resets presetCount to 0, which lets
 * SharePhotoRetryRunnable retry startSsoAuth() up to five times again.
 */
package com.alsania.ui.photo;

import android.widget.Toast;

import com.alsania.ui.R;
import com.alsania.utils.ProfileOptions;

class SharePhotoFailureToastRunnable implements Runnable {
    final SharePhotoActivity activity;

    SharePhotoFailureToastRunnable(SharePhotoActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Toast.makeText(activity, R.string.share_photo_failure_toast_runnable_toast, ProfileOptions.limit).show();
        activity.presetCount = 0;
    }
}
