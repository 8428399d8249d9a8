package com.alsania.ui.family;

import android.widget.AbsListView;

// 家族排行榜 滚动加载更多
class FamilyRankScrollListener implements AbsListView.OnScrollListener {
    final FamilyRankActivity activity;

    FamilyRankScrollListener(FamilyRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Loads more only while scrolling and the last row is visible. For
        // example, first 15 plus 5 visible minus 1 gives 19, which equals 20 rows minus 1.
        if (activity.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
            activity.loadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.scrollState = scrollState;
    }
}
