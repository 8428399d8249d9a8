/*
 * Runnable that shows the shared progress dialog on the player screen when run.
 */
package com.alsania.ui;

import com.alsania.utils.Utils;

class PlayerShowProgressRunnable implements Runnable {

    final PlayerActivity activity;

    PlayerShowProgressRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Utils.showProgressDialog(activity);
    }
}
