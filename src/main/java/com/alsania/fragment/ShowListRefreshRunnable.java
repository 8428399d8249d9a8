/*
 * Starts the show list's first pull-to-refresh; initViews posts it with a 200 ms delay.
 */
package com.alsania.fragment;

class ShowListRefreshRunnable implements Runnable {
    final ShowListFragment owner;

    ShowListRefreshRunnable(ShowListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.refreshView.startRefresh();
    }
}
