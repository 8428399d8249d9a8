// Stand-in for Cocos2d-x's helper (org.cocos2dx.lib): it knows the engine's current activity and is told of its
// end; the engine's sound and preferences are not rebuilt.
package org.cocos2dx.lib;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class Cocos2dxHelper {

    private static WeakReference<Activity> activity = new WeakReference<>(null);

    static void init(Activity current) {
        activity = new WeakReference<>(current);
    }

    /** The activity the engine runs in, or null when none is open. */
    public static Activity getActivity() {
        return activity.get();
    }

    public static void onResume() {
    }

    public static void onDestroy(Activity ended) {
        if (activity.get() == ended) {
            activity = new WeakReference<>(null);
        }
    }
}
