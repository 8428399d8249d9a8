/*
 * Runnable that closes the progress dialog shown through Utils; ExposureUpdateTask is its
 * counterpart.
 */
package com.alsania.ui;

import com.alsania.utils.Utils;

class ExposureRefreshTask implements Runnable {
    final ExposureActivity activity;

    ExposureRefreshTask(ExposureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Utils.dismissProgressDialog();
    }
}
