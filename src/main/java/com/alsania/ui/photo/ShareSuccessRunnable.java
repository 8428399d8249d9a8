package com.alsania.ui.photo;

import com.alsania.utils.UserManager;

/**
 * Reports code 11 for client type 1 and 511 otherwise, then shows result (2, 2) and finishes.
 */
class ShareSuccessRunnable implements Runnable {
    final ImageShareCallback callback;

    ShareSuccessRunnable(ImageShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        int shareTypeValue;
        if (UserManager.getUserInfo(callback.downloader.activity.getApplicationContext()).getUserType() == 1) {
            shareTypeValue = 11;
        } else {
            shareTypeValue = 511;
        }
        callback.downloader.activity.shareCallBack(shareTypeValue, callback.downloader.activity, callback.downloader.activity.taskId, callback.downloader.activity.shareType);
        callback.downloader.activity.showShareResult(2, 2);
        callback.downloader.activity.finish();
    }
}
