/*
 * Loads user search results page by page: it tracks the latest scroll state and, while the list is
 * moving, asks the activity for the next page once the last row shows.
 */
package com.alsania.ui;

import android.widget.AbsListView;

class SearchUserScrollListener implements AbsListView.OnScrollListener{

    int scrollState;

    final SearchUserActivity activity;

    SearchUserScrollListener(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Nothing loads while the list is idle, so a new page is fetched only during an active
        // scroll or fling.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
            return;

        // last item visible: load the next page
        if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
            // For example, with 20 rows, first visible 10 and 10 visible, 10 + 10 - 1 equals 20 -
            // 1, so this runs; hasMore and loading stop requests past the end and duplicate
            // requests.
            if (activity.hasMore && !activity.loading)
                activity.searchUsers();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }
}
