package com.alsania.ui.show;

import com.alsania.show.audio.VideoShowFragment;

class TimerTickRunnable implements Runnable {
    final AudioShowTimerTask task;

    TimerTickRunnable(AudioShowTimerTask task) {
        this.task = task;
    }

    /**
     * tickCount is read and changed only here on the UI thread. A delay of 0 skips the start call.
     */
    public void run() {
        // Runs at most five ticks; the delay is only passed on the first one
        if (this.task.tickCount < 5) {
            // With delaySeconds 10, the first run starts the countdown at 10 and ticks. Runs two
            // to five only tick.
            if ((this.task.delaySeconds != 0) && (this.task.tickCount < 1)) {
                ((VideoShowFragment) this.task.activity.showFragment).countdownView.start(this.task.delaySeconds);
            }
            ((VideoShowFragment) this.task.activity.showFragment).countdownView.tick();
            this.task.tickCount++;
        }
    }
}
