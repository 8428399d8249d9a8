/*
 * Reports a completed share and then always closes the activity. shareType 4 and 5 or 6 show
 * separate string resources, 7 or 8 call showShareResult(2, 3) instead of a toast, and any other
 * value just finishes.
 */
package com.alsania.ui.photo;

import com.alsania.ui.R;
import com.alsania.utils.Utils;

class SharePhotoSuccessRunnable implements Runnable {
    final SharePhotoShareResultListener listener;

    SharePhotoSuccessRunnable(SharePhotoShareResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.activity.shareType == 4) {
            Utils.showToastResId(listener.activity.getApplicationContext(), R.string.share_photo_success_runnable_string);
        } else if (listener.activity.shareType == 5 || listener.activity.shareType == 6) {
            Utils.showToastResId(listener.activity.getApplicationContext(), R.string.share_photo_success_runnable_toast);
        } else if (listener.activity.shareType == 7 || listener.activity.shareType == 8) {
            listener.activity.showShareResult(2, 3);
        }
        listener.activity.finish();
    }
}
