/*
 * Reports a failed share on the UI thread and then always closes the activity. The message depends
 * on shareType: 4 and 5 or 6 each show their own string resource, 7 or 8 show a literal toast with
 * ProfileOptions.limit as its duration, and any other value closes without a message.
 */
package com.alsania.ui.photo;

import android.widget.Toast;

import com.alsania.ui.R;
import com.alsania.utils.ProfileOptions;
import com.alsania.utils.Utils;

class SharePhotoErrorRunnable implements Runnable {
    final SharePhotoShareResultListener listener;

    SharePhotoErrorRunnable(SharePhotoShareResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.activity.shareType == 4) {
            Utils.showToastResId(listener.activity.getApplicationContext(), R.string.share_photo_error_runnable_string);
        } else if (listener.activity.shareType == 5 || listener.activity.shareType == 6) {
            Utils.showToastResId(listener.activity.getApplicationContext(), R.string.share_photo_error_runnable_toast);
        } else if (listener.activity.shareType == 7 || listener.activity.shareType == 8) {
            Toast.makeText(listener.activity, "分享失败", ProfileOptions.limit).show();
        }
        listener.activity.finish();
    }
}
