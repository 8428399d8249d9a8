/*
 * Requests the next blacklist page when scrolling reaches the last row.
 */
package com.alsania.ui;

import android.widget.AbsListView;

class BlacklistScrollListener implements AbsListView.OnScrollListener {
    final BlacklistActivity activity;

    BlacklistScrollListener(BlacklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        // Requires a non-idle scroll (0 is SCROLL_STATE_IDLE), the last row visible and hasMore
        // set. For example, first 10 and visible 5 give last 14, which matches a total of 15.
        if (activity.scrollState != 0 && lastVisibleItem == totalItemCount - 1 && activity.hasMore) {
            activity.loadBlacklist();
            activity.footerLoader.setState(1);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.scrollState = scrollState;
    }
}
