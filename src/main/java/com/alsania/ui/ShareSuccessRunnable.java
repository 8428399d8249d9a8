/*
 * Runs after a successful share for ExposureSelfActivity. It shows a toast chosen by
 * activity.type, then finishes the activity; it is the success counterpart of ShareErrorRunnable.
 */
package com.alsania.ui;

import android.widget.Toast;

import com.alsania.utils.ProfileOptions;
import com.alsania.utils.Utils;

class ShareSuccessRunnable implements Runnable {
    final ShareUiListener listener;

    ShareSuccessRunnable(ShareUiListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        // Type 4 uses the exposure text and types 5 and 6 the pull text. Types outside 4 to 8 get
        // no toast but the screen still closes.
        if (listener.activity.type == 4) {
            Utils.showToastResId(
                    listener.activity.getApplicationContext(), R.string.SHARE_EXPOSURE_SUCCESS);
        } else if (listener.activity.type == 5
                || listener.activity.type == 6) {

            Utils.showToastResId(
                    listener.activity.getApplicationContext(), R.string.SHARE_PULL_SUCCESS);
        } else if (listener.activity.type == 7
                || listener.activity.type == 8) {

            String toast_3 = listener.activity.getResources().getString(R.string.received_flowers_success);
            // A nonzero affinity value for key "14" is appended, so 20 yields the base text
            // followed by 20, while 0 leaves the base text unchanged.
            int count_2 = ShowSelfApp.getAffinityValue("14");
            if (count_2 != 0) {
                toast_3 += count_2;
            }
            Toast.makeText(listener.activity, toast_3, ProfileOptions.limit)
                    .show();
            // Reports the share with share type 3; ExposureResultRunnable passes 1 for the
            // same modes.
            listener.activity.shareCallBack(3, listener.activity, 0, 1);
        }
        // Finishing follows every branch, so the screen closes even when no toast was shown.
        listener.activity.finish();
    }
}
