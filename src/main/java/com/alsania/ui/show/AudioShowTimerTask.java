/*
 * Timer task that hops each tick onto the UI thread by posting a TimerTickRunnable. That runnable
 * reads delaySeconds and advances tickCount.
 */
package com.alsania.ui.show;

import java.util.TimerTask;

class AudioShowTimerTask extends TimerTask {
    final AudioShowActivity activity;
    final int delaySeconds;
    /**
     * Only TimerTickRunnable increments this counter, and it stops acting after five ticks.
     */
    int tickCount = 0;

    AudioShowTimerTask(AudioShowActivity activity, int delaySeconds) {
        this.activity = activity;
        this.delaySeconds = delaySeconds;
    }

    public void run() {
        this.activity.runOnUiThread(new TimerTickRunnable(this));
    }
}
