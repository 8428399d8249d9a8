/*
 * FollowsFragment posts this 200 ms after its view is built, so that it calls startRefresh on the
 * refresh view.
 */
package com.alsania.ui.fragment;

class FollowsRefreshRunnable implements Runnable {
    final FollowsFragment fragment;

    FollowsRefreshRunnable(FollowsFragment followsFragment) {
         this.fragment = followsFragment;
    }

    @Override
    public void run() {
        this.fragment.refreshView.startRefresh();
    }
}
