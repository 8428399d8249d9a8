/*
 * Runnable that shows the shared progress dialog on the photo screen, so the call can be handed to
 * code that takes a Runnable.
 */
package com.alsania.ui;

import com.alsania.utils.Utils;

class PhotoScrollShowProgressRunnable implements Runnable {

    final PhotoScrollActivity activity;

    PhotoScrollShowProgressRunnable(PhotoScrollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Utils.showProgressDialog(activity);
    }
}
