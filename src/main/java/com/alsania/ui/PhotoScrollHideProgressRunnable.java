/*
 * Runnable that hides the shared progress dialog on the photo screen, so the call can be handed to
 * code that takes a Runnable.
 */
package com.alsania.ui;

import com.alsania.utils.Utils;

class PhotoScrollHideProgressRunnable implements Runnable {

    final PhotoScrollActivity activity;

    PhotoScrollHideProgressRunnable(PhotoScrollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Utils.hideProgress(activity);
    }
}
