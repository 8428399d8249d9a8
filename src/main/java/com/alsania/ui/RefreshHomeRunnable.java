/*
 * Runnable wrapper that calls HomeActivity.refreshBadges() when run.
 */
package com.alsania.ui;

class RefreshHomeRunnable implements Runnable {
    final HomeActivity activity;

    RefreshHomeRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshBadges();
    }
}
