/*
 * Static shortcuts that forward event tracking and user id changes to the Tracker singleton.
 */
package com.alsania.tracker;

/**
 * 外观
 */
public class TrackerFacade {
    public static void track(TrackEvent event) {
        Tracker.getInstance().track(event);
    }

    public static void setUserId(int userId){
        Tracker.setUserId(userId);
    }
}
