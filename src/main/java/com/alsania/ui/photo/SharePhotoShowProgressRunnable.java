/*
 * Opens the progress dialog for the share activity through Utils.showProgressDialog();
 * SharePhotoDismissProgressRunnable closes it.
 */
package com.alsania.ui.photo;

import com.alsania.utils.Utils;

class SharePhotoShowProgressRunnable implements Runnable {
    final SharePhotoActivity activity;

    SharePhotoShowProgressRunnable(SharePhotoActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Utils.showProgressDialog(activity);
    }
}
