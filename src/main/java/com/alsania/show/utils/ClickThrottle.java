package com.alsania.show.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Ensures that only one click is handled per time window per view. The
 * check is based on the view id.
 */
public class ClickThrottle {

    private static final Map<Integer, ClickThrottle> instances =
            new ConcurrentHashMap<>();

    private final int viewId;
    private int delayMillis;

    private ClickThrottle(int viewId) {
        this.viewId = viewId;
        this.delayMillis = 200;
    }

    public static ClickThrottle forView(View view) {
        return forId(view.getId());
    }

    public static ClickThrottle forId(int id) {
        // An absent entry yields a fresh, unregistered instance. Only tryAcquire stores it.
        ClickThrottle instance = instances.get(id);
        if (instance == null) {
            instance = new ClickThrottle(id);
        }
        return instance;
    }

    /**
     * Returns true if a click for this id is still within the delay window,
     * false if the click may be handled.
     */
    public boolean tryAcquire() {
        // The first call for an id registers it and returns false. Later calls return true until
        // expire removes it 200 ms later.
        ClickThrottle instance = instances.get(viewId);
        if (instance == null) {
            instances.put(viewId, this);
            // Needs a thread with a Looper, and expire runs on that looper.
            new Handler(Looper.myLooper()).postDelayed(this::expire,
                    delayMillis);
            return false;
        } else return true;
    }

    private void expire() {
        instances.remove(viewId);
    }
}
