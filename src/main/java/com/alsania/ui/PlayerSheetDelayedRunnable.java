/*
 * Runnable given to loginIfNeeded for qqLayout. It calls requestShare(4) on the activity.
 */
package com.alsania.ui;

class PlayerSheetDelayedRunnable implements Runnable {

    final PlayerSheetClickListener sheetListener;

    PlayerSheetDelayedRunnable(PlayerSheetClickListener sheetListener) {
        this.sheetListener = sheetListener;
    }

    @Override
    public void run() {
        sheetListener.activity.requestShare(4);
    }
}
