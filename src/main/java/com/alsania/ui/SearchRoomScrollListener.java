/*
 * Pages in more search or recommendation results when the list is scrolled to its end.
 */
package com.alsania.ui;

import android.widget.AbsListView;

class SearchRoomScrollListener implements AbsListView.OnScrollListener {
    /**
     * Last scroll state reported by the list; it starts at 0 (idle), so no loading begins until
     * the user scrolls.
     */
    int scrollState;

    final SearchRoomActivity activity;

    SearchRoomScrollListener(SearchRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1,
                         int paramInt2, int paramInt3) {
        // Loads only while scrolling, at the last row (first + visible == total), when more
        // results exist and none are loading; searching picks requestSearch over requestRecommend.
        if ((this.scrollState != 0)
                && (paramInt1 + paramInt2 - 1 == paramInt3 - 1)
                && (this.activity.hasMore) && (!this.activity.loading))
            if (this.activity.searching)
                this.activity.requestSearch();
            else
                this.activity.requestRecommend();
    }

    @Override
    public void onScrollStateChanged(AbsListView paramAbsListView,
                                     int paramInt) {
        this.scrollState = paramInt;
    }
}
