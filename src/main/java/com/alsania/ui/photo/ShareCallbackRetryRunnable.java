/*
 * Retries authorization after a failed upload: each run calls authorizeQq() and bumps retryCount,
 * so once retryCount reaches 5 further runs do nothing.
 */
package com.alsania.ui.photo;

class ShareCallbackRetryRunnable implements Runnable {
    final ImageShareCallback callback;

    ShareCallbackRetryRunnable(ImageShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.downloader.retryCount < 5) {
            callback.downloader.activity.authorizeQq();
            callback.downloader.retryCount++;
        }
    }
}
