/*
 * Redraws the owner's closeness progress from the shared static closeness data: its level, its
 * current value and the next level's value.
 */
package com.alsania.show.audio;

class RefreshUiRunnable implements Runnable {
    final RefreshRunnable owner;
    RefreshUiRunnable(RefreshRunnable refreshRunnable){
        owner=refreshRunnable;
    }
    @Override
    public void run() {
        // Reads the static field when it runs, so it shows the closeness data stored last, not
        // data captured when it was posted.
        owner.owner.updateProgress(AudioShowTabFragment.closeness.getLevel(),
                                   AudioShowTabFragment.closeness.getCurrentValue(),
                                   AudioShowTabFragment.closeness.getNextLevelValue());
    }
}
