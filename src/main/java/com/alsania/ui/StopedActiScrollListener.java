/*
 * Triggers paging on the activity list once the user scrolls to the bottom while the list is
 * moving.
 */
package com.alsania.ui;

import android.widget.AbsListView;

class StopedActiScrollListener implements AbsListView.OnScrollListener {
    final StopedActiActivity activity;

    StopedActiScrollListener(StopedActiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // pageCount holds the last scroll state, so a nonzero value means the list is not idle.
        // The middle test checks that the last visible index equals the last item index; for
        // example, first 10, visible 5 and total 15 gives 14 == 14. When it matches and hasMore is
        // set, the next page is requested and the footer is set to state 1.
        if (activity.pageCount != 0 && firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1 && activity.hasMore) {
            activity.requestActivity();
            activity.footerHelper.setState(1);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.pageCount = scrollState;
    }
}
