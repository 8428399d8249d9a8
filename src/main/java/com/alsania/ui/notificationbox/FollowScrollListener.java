/*
 * Pages in more follow entries when a scroll reaches the last row of the list.
 * onScrollStateChanged keeps the activity's scrollState current, and onScroll uses it with hasMore
 * and followType to decide whether to call loadFollows, then sets the footer to state 1.
 */
package com.alsania.ui.notificationbox;

import android.widget.AbsListView;

class FollowScrollListener implements AbsListView.OnScrollListener {

    final FollowNotificationActivity activity;

    FollowScrollListener(FollowNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Nothing loads while idle, only once the user scrolls.
        if (activity.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            return;
        }
        // Example: first 20 and visible 5 give lastItem 24, which matches a 25-row list, so the
        // end check passes.
        int lastItem = (firstVisibleItem + visibleItemCount - 1);
        if (lastItem == totalItemCount - 1) {
            // Types 1 to 4 behave the same, loading pageSize entries from an offset equal to the
            // count already held; any other followType loads nothing.
            switch (activity.followType) {
                case 1:
                    // With hasMore false paging stops and the footer state is left unchanged.
                    if (!activity.hasMore) {
                        return;
                    }
                    activity.loadFollows(activity.followType,
                            activity.follows.size(), activity.pageSize);
                    activity.footerHelper.setState(1);
                    break;
                case 2:
                    if (!activity.hasMore) {
                        return;
                    }
                    activity.loadFollows(activity.followType,
                            activity.follows.size(), activity.pageSize);
                    activity.footerHelper.setState(1);
                    break;
                case 3:
                    if (!activity.hasMore) {
                        return;
                    }
                    activity.loadFollows(activity.followType,
                            activity.follows.size(), activity.pageSize);
                    activity.footerHelper.setState(1);
                    break;
                case 4:
                    if (!activity.hasMore) {
                        return;
                    }
                    activity.loadFollows(activity.followType,
                            activity.follows.size(), activity.pageSize);
                    activity.footerHelper.setState(1);
                    break;
            }
        }
    }
}
