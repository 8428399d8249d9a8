/*
 * After a failed share, shows the failure message that matches ExposureSelfActivity.type and then
 * closes the activity.
 */
package com.alsania.ui;

import android.widget.Toast;

import com.alsania.utils.ProfileOptions;
import com.alsania.utils.Utils;

class ShareErrorRunnable implements Runnable {
    final ShareUiListener listener;

    ShareErrorRunnable(ShareUiListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Type 4 uses the exposure text, types 5 and 6 the pull text, and types 7 and 8 a fixed
        // literal string. Any other type shows nothing but still finishes.
        if (listener.activity.type == 4) {
            Utils.showToastResId(
                    listener.activity.getApplicationContext(),
                    R.string.SHARE_EXPOSURE_FAIL);
        } else if (listener.activity.type == 5
                || listener.activity.type == 6) {

            Utils.showToastResId(
                    listener.activity.getApplicationContext(), R.string.SHARE_PULL_FAIL);
        } else if (listener.activity.type == 7
                || listener.activity.type == 8) {

            Toast.makeText(listener.activity, "拉人气失败", ProfileOptions.limit)
                    .show();
        }
        listener.activity.finish();
    }
}
