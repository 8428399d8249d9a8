/*
 * Shows the exposure_self_point toast and sets retryCount back to 0, so RetryRunnable may call
 * shareWeibo again.
 */
package com.alsania.ui;

import android.widget.Toast;

import com.alsania.utils.ProfileOptions;

class ResetCountRunnable implements Runnable {
    final ExposureSelfActivity activity;

    ResetCountRunnable(ExposureSelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, R.string.exposure_self_point, ProfileOptions.limit)
                .show();
        activity.retryCount = 0;
    }
}
