/*
 * Requests the next page when a scroll reaches the last list item while more data exists, then
 * sets the footer helper to state 1.
 */
package com.alsania.ui;

import android.widget.AbsListView;

class ProceedActiScrollListener implements AbsListView.OnScrollListener {

    final ProceedActiActivity activity;

    ProceedActiScrollListener(ProceedActiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The test holds when the last visible position is the last index: first 20, visible 6 and
        // total 26 give 25 == 25. Idle never triggers it. No loading flag is checked, so every
        // scroll event that meets the test calls loadMore.
        if (activity.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
            if (activity.hasMore) {
                activity.loadMore();
                activity.footerHelper.setState(1);
            }
        }
    }
}
