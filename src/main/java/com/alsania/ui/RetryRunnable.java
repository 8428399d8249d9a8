/*
 * Calls shareWeibo and adds one to retryCount only while the count is below 5, so counts 0 to 4
 * each allow one run.
 */
package com.alsania.ui;

class RetryRunnable implements Runnable {
    final ExposureSelfActivity activity;

    RetryRunnable(ExposureSelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.retryCount < 5) {
            activity.shareWeibo();
            activity.retryCount++;
        }
    }
}
