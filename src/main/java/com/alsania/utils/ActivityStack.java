package com.alsania.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first, kept from the activity lifecycle (ShowSelfApp registers
 * the instance), and whether one of them is on screen.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();
    /** Activities open when an account switch or an added login began; finished once it is done. */
    private final List<Activity> pending = new ArrayList<>();
    private int started;
    private boolean launched;

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public List<Activity> getActivities() {
        return activities;
    }

    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static Activity currentActivity() {
        return INSTANCE.getTopActivity();
    }

    public static Activity getCurrentActivity() {
        return INSTANCE.getTopActivity();
    }

    public static Activity topActivity() {
        return INSTANCE.getTopActivity();
    }

    /** Drops activities that are finishing or gone. */
    public static void pruneFinished() {
        List<Activity> list = INSTANCE.activities;
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity a = list.get(i);
            if (a == null || a.isFinishing()) {
                list.remove(i);
            }
        }
    }

    public void refresh() {
        pruneFinished();
    }

    /** Whether an activity has been created since the process started (the app is running). */
    public boolean isAppLaunched() {
        return launched && !activities.isEmpty();
    }

    public boolean isAppInForeground() {
        return started > 0;
    }

    public boolean isTopVisible() {
        return isAppInForeground();
    }

    /** Whether the anchor's live push screen is open. */
    public boolean isLiveRunning() {
        for (Activity a : activities) {
            if (a != null && !a.isFinishing() && "PushStreamActivity".equals(a.getClass().getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    public void finishAll() {
        for (Activity a : new ArrayList<>(activities)) {
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        activities.clear();
        pending.clear();
    }

    /** Finishes the activities open when {@link #prepareAccountSwitch()} or {@link #prepareAddAccount()} ran, else all. */
    public void finishAllActivities() {
        if (pending.isEmpty()) {
            finishAll();
            return;
        }
        for (Activity a : pending) {
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
            activities.remove(a);
        }
        pending.clear();
    }

    public void prepareAccountSwitch() {
        pruneFinished();
        pending.clear();
        pending.addAll(activities);
    }

    public void prepareAddAccount() {
        prepareAccountSwitch();
    }

    /** Finishes the screens between the first (home) one and the top one. */
    public void clearStack() {
        pruneFinished();
        for (int i = activities.size() - 2; i >= 1; i--) {
            activities.remove(i).finish();
        }
    }

    public void exitApp() {
        finishAll();
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        launched = true;
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // the resumed one comes to the top
        if (activities.remove(activity)) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0) {
            started--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        pending.remove(activity);
    }
}
