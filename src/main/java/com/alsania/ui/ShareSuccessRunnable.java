package com.alsania.ui;

import android.widget.Toast;

import com.alsania.utils.ProfileOptions;
import com.alsania.utils.Utils;

/**
 * Success counterpart of ShareErrorRunnable: a mode-specific toast, then the activity always
 * finishes.
 */
class ShareSuccessRunnable implements Runnable {
    final ShareUiListener listener;

    ShareSuccessRunnable(ShareUiListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        if (listener.activity.mode == 4) {
            Utils.showToast(
                    listener.activity.getApplicationContext(), R.string.SHARE_EXPOSURE_SUCCESS);
        } else if (listener.activity.mode == 5
                || listener.activity.mode == 6) {

            Utils.showToast(
                    listener.activity.getApplicationContext(), R.string.SHARE_PULL_SUCCESS);
        } else if (listener.activity.mode == 7
                || listener.activity.mode == 8) {

            // For modes 7 and 8, the count for level "14" is appended only when non-zero, so a
            // count of 3 gives the text followed by 3.
            String toast_3 = listener.activity.getResources().getString(R.string.received_flowers_success);
            int count_2 = ShowSelfApp.getLevelCount("14");
            if (count_2 != 0) {
                toast_3 += count_2;
            }
            Toast.makeText(listener.activity, toast_3, ProfileOptions.limit)
                    .show();
            // Reports the share with second argument 3; ExposureResultRunnable passes 1 for the
            // same modes.
            listener.activity.requestSender.sendRequest(1,
                    3, listener.activity.roomId, listener.activity.title, listener.activity.targetId);
        }
        listener.activity.finish();
    }
}
