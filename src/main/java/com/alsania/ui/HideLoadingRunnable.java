/*
 * When run, shows the progress dialog on GloryDialogActivity through Utils.showProgressDialog.
 */
package com.alsania.ui;

import com.alsania.utils.Utils;

class HideLoadingRunnable implements Runnable {
    final GloryDialogActivity activity;

    HideLoadingRunnable(GloryDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Utils.showProgressDialog(activity);
    }
}
