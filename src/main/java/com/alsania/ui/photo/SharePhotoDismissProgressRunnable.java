/*
 * Closes the progress dialog through Utils.dismissProgressDialog(), the counterpart of
 * SharePhotoShowProgressRunnable.
 */
package com.alsania.ui.photo;

import com.alsania.utils.Utils;

class SharePhotoDismissProgressRunnable implements Runnable {
    final SharePhotoActivity activity;

    SharePhotoDismissProgressRunnable(SharePhotoActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Utils.dismissProgressDialog();
    }
}
