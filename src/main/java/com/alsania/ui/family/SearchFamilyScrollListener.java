/*
 * Requests the next search page when the scrolling list reaches its last row, using the scroll
 * state it stores on the activity.
 */
package com.alsania.ui.family;

import android.widget.AbsListView;

// 搜索家族 下滑加载更多
class SearchFamilyScrollListener implements AbsListView.OnScrollListener {
    final SearchFamilyActivity activity;

    SearchFamilyScrollListener(SearchFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // For example, first 15 plus 5 visible minus 1 is 19, the last index of 20 rows
            // including the footer. Repeated calls are dropped by the loading and hasMore guard.
            if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                activity.searchFamilies(activity.keyword);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.scrollState = scrollState;
    }
}
