/*
 * Runnable that hides the shared progress dialog on the player screen when run.
 */
package com.alsania.ui;

import com.alsania.utils.Utils;

class PlayerHideProgressRunnable implements Runnable {

    final PlayerActivity activity;

    PlayerHideProgressRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Utils.hideProgress(activity);
    }
}
