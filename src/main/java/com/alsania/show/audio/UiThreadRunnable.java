/*
 * May run on any thread; it posts a RefreshRunnable2 through the activity's runOnUiThread so the
 * progress bar is redrawn on the UI thread.
 */
package com.alsania.show.audio;

class UiThreadRunnable implements Runnable {
    final AudioShowRoomFragment host;

    UiThreadRunnable(AudioShowRoomFragment audioShowRoomFragment) {
        this.host = audioShowRoomFragment;
    }

    @Override
    public void run() {
        this.host.activity.runOnUiThread(new RefreshRunnable2(this));
    }
}
