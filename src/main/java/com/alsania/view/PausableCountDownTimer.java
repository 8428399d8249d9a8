/*
 * Drives onTick and onFinish from a main-looper Handler that reposts one Runnable. run fixes a
 * stop time from millisLeft and posts the tick. Each tick recomputes the time left from the clock
 * rather than counting intervals, so delays don't accumulate. pause stores the time left and
 * resume sets a new stop time from it; cancel blocks resume until start is called again.
 */
package com.alsania.view;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Count-down timer on the main thread that can be paused and resumed: onTick every interval with the
 * time left, onFinish when it reaches zero. A paused timer keeps its remaining time until resume.
 */
public abstract class PausableCountDownTimer {

    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTimeInFuture;
    private long millisLeft;
    private boolean running;
    private boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick already queued before pause or cancel does nothing.
            if (!running) {
                return;
            }
            long left = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                millisLeft = 0;
                onFinish();
                return;
            }
            onTick(left);
            // The last wait is shortened to what is left: with 400 ms left and a 1000 ms interval,
            // the next tick comes at the end and calls onFinish.
            handler.postDelayed(this, Math.min(countDownInterval, left));
        }
    };

    public PausableCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.millisLeft = millisInFuture;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /** Starts counting from the full time. */
    public synchronized PausableCountDownTimer start() {
        cancelled = false;
        millisLeft = millisInFuture;
        run();
        return this;
    }

    public synchronized void pause() {
        if (!running) {
            return;
        }
        running = false;
        handler.removeCallbacks(tick);
        // With the stop time 3500 ms away, millisLeft becomes 3500, and resume then counts those
        // 3500 ms from its own call.
        millisLeft = Math.max(0, stopTimeInFuture - SystemClock.elapsedRealtime());
    }

    public synchronized void resume() {
        // There is nothing to resume after cancel, after finishing, or while already running.
        if (running || cancelled || millisLeft <= 0) {
            return;
        }
        run();
    }

    public synchronized void cancel() {
        cancelled = true;
        running = false;
        handler.removeCallbacks(tick);
    }

    private void run() {
        running = true;
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisLeft;
        // Removing the pending tick first keeps start on a running timer from creating two tick
        // chains.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }
}
