/*
 * Runnable given to loginIfNeeded for the qqLayout target. It calls requestShare(4) on the sheet
 * listener's activity.
 */
package com.alsania.ui;

class PhotoScrollSheetDelayedRunnable implements Runnable {

    final PhotoScrollSheetClickListener sheetListener;

    PhotoScrollSheetDelayedRunnable(PhotoScrollSheetClickListener sheetListener) {
        this.sheetListener = sheetListener;
    }

    @Override
    public void run() {
        sheetListener.activity.requestShare(4);
    }
}
