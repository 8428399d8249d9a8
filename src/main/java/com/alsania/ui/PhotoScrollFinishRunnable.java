/*
 * Runnable that refreshes the photo screen's player view by calling updatePlayerView when run.
 */
package com.alsania.ui;

class PhotoScrollFinishRunnable implements Runnable {

    final PhotoScrollActivity activity;

    PhotoScrollFinishRunnable(PhotoScrollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updatePlayerView();
    }
}
