/*
 * Shows the success message matching ExposureSelfActivity.type, then closes the activity. Types 1
 * and 2–3 get fixed strings, while types 7 and 8 build a flower message and also report the share.
 */
package com.alsania.ui;

import android.widget.Toast;

import com.alsania.utils.ProfileOptions;

class ExposureResultRunnable implements Runnable {
    final ExposureSelfActivity activity;

    ExposureResultRunnable(ExposureSelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.type == 1) {

            Toast.makeText(activity,
                    R.string.SHARE_EXPOSURE_SUCCESS, ProfileOptions.limit)
                    .show();
        } else if (activity.type == 2
                || activity.type == 3) {

            Toast.makeText(activity,
                    R.string.SHARE_PULL_SUCCESS, ProfileOptions.limit)
                    .show();
        } else if (activity.type == 7
                || activity.type == 8) {

            String toast_13 = activity.getResources().getString(R.string.received_flowers_success);
            // The affinity value for key "14" is appended only when it is nonzero; for example, 5
            // gives the base text followed by 5.
            int count = ShowSelfApp.getAffinityValue("14");
            if (count != 0) {
                toast_13 += count;
            }

            Toast.makeText(activity, toast_13, ProfileOptions.limit).show();
            activity.shareCallBack(1, activity, 0, 1);
        }
        // Runs for every type, including types that show no toast.
        activity.finish();// /成功后结束activity。

    }
}
