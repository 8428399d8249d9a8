package com.alsania.utils;

import android.os.SystemClock;

/**
 * Keeps a refresh from running twice in a row: a check within a second of the last one that
 * passed is blocked.
 */
public class RefreshGuard {
    private static final long INTERVAL_MS = 1000;
    private static long lastPassed;

    public static synchronized boolean isBlocked() {
        long now = SystemClock.elapsedRealtime();
        if (lastPassed != 0 && now - lastPassed < INTERVAL_MS) {
            return true;
        }
        lastPassed = now;
        return false;
    }
}
