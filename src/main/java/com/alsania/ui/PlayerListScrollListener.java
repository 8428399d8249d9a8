/*
 * Loads the player list's next page when a scroll reaches the last item. It reads the scroll state
 * that onScrollStateChanged stores.
 */
package com.alsania.ui;

import android.widget.AbsListView;

class PlayerListScrollListener implements AbsListView.OnScrollListener {

    final PlayerActivity activity;

    PlayerListScrollListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The test holds when the last visible position is the last item: first 10, visible 5 and
        // total 15 give 14 == 14. In the idle state no load starts.
        if (activity.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
            // isLoading keeps a second request from starting while one is in flight.
            if (activity.hasMore && !activity.isLoading) {
                activity.loadMore();
            }
        }
    }
}
