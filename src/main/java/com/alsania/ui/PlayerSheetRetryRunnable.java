/*
 * Runnable given to loginIfNeeded for qzonyLayout. It calls requestShare(5) on the activity.
 */
package com.alsania.ui;

class PlayerSheetRetryRunnable implements Runnable {

    final PlayerSheetClickListener sheetListener;

    PlayerSheetRetryRunnable(PlayerSheetClickListener sheetListener) {
        this.sheetListener = sheetListener;
    }

    @Override
    public void run() {
        sheetListener.activity.requestShare(5);
    }
}
