/*
 * Requests loadNextPage when an active scroll reveals the last row; scroll state changes are
 * stored in the activity's scrollState for that check.
 */
package com.alsania.ui.notificationbox;

import android.widget.AbsListView;

class VisitorScrollListener implements AbsListView.OnScrollListener {

    final VisitorNotificationActivity activity;

    VisitorScrollListener(VisitorNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (activity.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // With firstVisibleItem 15 and 5 visible, lastItem is 19, which is the last index of a
            // 20-row list.
            int lastItem = firstVisibleItem + visibleItemCount - 1;

            if (lastItem == totalItemCount - 1) {
                activity.loadNextPage();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.scrollState = scrollState;
    }
}
