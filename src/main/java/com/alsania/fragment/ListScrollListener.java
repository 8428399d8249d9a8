/*
 * Loads more posters when the list reaches its end. onScrollStateChanged stores the scroll state
 * in owner.page, and onScroll asks for more only while that state is nonzero, the last row is
 * visible, hasMore is set and no load is running.
 */
package com.alsania.fragment;

import android.widget.AbsListView;

/**
 * 列表滑动到底部时加载更多
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final PosterListFragment owner;

    ListScrollListener(PosterListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The sum equals totalItemCount exactly when the last row is on screen, e.g. 15 + 5 = 20
        // for 20 items.
        if(owner.page != 0 && (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1)) {
            // 滑动到底部
            if(owner.hasMore && !owner.loading) {
                owner.requestPosters();
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        owner.page = scrollState;
    }
}
