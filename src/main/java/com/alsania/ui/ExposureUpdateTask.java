/*
 * Runnable that shows the progress dialog through Utils; ExposureRefreshTask closes it.
 */
package com.alsania.ui;

import com.alsania.utils.Utils;

class ExposureUpdateTask implements Runnable {
    final ExposureActivity activity;

    ExposureUpdateTask(ExposureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Utils.showProgressDialog(activity);
    }
}
