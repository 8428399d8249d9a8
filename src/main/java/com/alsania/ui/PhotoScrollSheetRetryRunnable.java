/*
 * Runnable given to loginIfNeeded for the qzonyLayout target. It calls requestShare(5) on the
 * sheet listener's activity.
 */
package com.alsania.ui;

class PhotoScrollSheetRetryRunnable implements Runnable {

    final PhotoScrollSheetClickListener sheetListener;

    PhotoScrollSheetRetryRunnable(PhotoScrollSheetClickListener sheetListener) {
        this.sheetListener = sheetListener;
    }

    @Override
    public void run() {
        sheetListener.activity.requestShare(5);
    }
}
