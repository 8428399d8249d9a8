package com.alsania.fragment;

import android.widget.AbsListView;

/**
 * Loads the next page when the last row, which includes the footer view, becomes visible during a
 * scroll.
 */
public class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final ShowListFragment owner;

    public LoadMoreScrollListener(ShowListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstItem, int visibleCount, int totalCount) {
        // Layout-only onScroll calls come while idle and do not page. Example: firstItem
        // 20, visibleCount 5, totalCount 25 loads the next page.
        if (owner.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstItem + visibleCount - 1 == totalCount - 1 && owner.hasMore && !owner.loading) {
            owner.requestShows();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        owner.scrollState = scrollState;
    }
}
