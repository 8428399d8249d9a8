/*
 * Clears the AppInfo cache and then reloads the user whose id comes from the activity's user
 * manager. The work runs on this background thread, not the UI thread.
 */
package com.alsania.ui.family;

import com.alsania.utils.AppInfo;

// Thread to load user data
class FamilyDiscussLoadThread extends Thread {
    private final FamilyDiscussActivity activity;

    FamilyDiscussLoadThread(FamilyDiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppInfo.getInstance().clearCache();
        AppInfo.getInstance().loadUser(
                activity.userManager.getUserId());
    }
}
