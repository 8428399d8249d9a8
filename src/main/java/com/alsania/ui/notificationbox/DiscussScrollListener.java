/*
 * Loads the next page of comments when the last row shows during scrolling, as long as more exist
 * and no load is running.
 */
package com.alsania.ui.notificationbox;

import android.widget.AbsListView;

class DiscussScrollListener implements AbsListView.OnScrollListener {

    final DiscussNotificationActivity activity;

    DiscussScrollListener(DiscussNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (activity.total != 0) {
            int lastItem = firstVisibleItem + visibleItemCount - 1;

            if (lastItem == totalItemCount - 1 && activity.hasMore && !activity.isLoading) {
                // Example: first 10 and visible 5 give lastItem 14, matching a total of 15; the
                // offset is the count of comments already held.
                activity.loadComments(activity.comments.size(), activity.pageSize);
                activity.footerHelper.setState(1);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.total = scrollState;
    }
}
