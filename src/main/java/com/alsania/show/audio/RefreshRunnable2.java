/*
 * Posted to the UI thread by UiThreadRunnable. Redraws the audio room fragment's progress bar from
 * the static closeness values, in this order: current value, next level value, level.
 */
package com.alsania.show.audio;

class RefreshRunnable2 implements Runnable {
    final UiThreadRunnable task;

    RefreshRunnable2(UiThreadRunnable uiThreadRunnable) {
        this.task = uiThreadRunnable;
    }

    @Override
    public void run() {
        this.task.host.setProgressBar(AudioShowRoomFragment.closeness.getCurrentValue(), AudioShowRoomFragment.closeness.getNextLevelValue(), AudioShowRoomFragment.closeness.getLevel());
    }
}
