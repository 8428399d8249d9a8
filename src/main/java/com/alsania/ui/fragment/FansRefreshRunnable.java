/*
 * Calls startRefresh on the fragment's refresh view; FansFragment posts it 200 ms after building
 * the view.
 */
package com.alsania.ui.fragment;

class FansRefreshRunnable implements Runnable {
    final FansFragment fragment;

    FansRefreshRunnable(FansFragment fansFragment) {
         this.fragment = fansFragment;
    }

    @Override
    public void run() {
        this.fragment.refreshView.startRefresh();
    }
}
