/*
 * Reloads the profile by asking ProfileFragment to request user info for its current userId.
 */
package com.alsania.fragment;

class RefreshRunnable implements Runnable {
    final ProfileFragment fragment;

    RefreshRunnable(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.requestUserInfo(fragment.userId);
    }
}
