/*
 * Shows the newWork string as a toast on ExposureSelfActivity, using ProfileOptions.limit as the
 * duration.
 */
package com.alsania.ui;

import android.widget.Toast;

import com.alsania.utils.ProfileOptions;

class ToastRunnable implements Runnable {
    final ExposureSelfActivity activity;

    ToastRunnable(ExposureSelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, R.string.newWork, ProfileOptions.limit)
                .show();
    }
}
