/*
 * Moves the closeness progress refresh onto the activity's UI thread, so it can be posted from any
 * thread.
 */
package com.alsania.show.audio;

class RefreshRunnable implements Runnable {
    final AudioShowTabFragment owner;
    RefreshRunnable(AudioShowTabFragment roomState){
        owner=roomState;
    }
    @Override
    public void run() {
        owner.audioShowActivity.runOnUiThread(new RefreshUiRunnable(this));
    }
}
