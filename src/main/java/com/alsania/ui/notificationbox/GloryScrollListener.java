/*
 * Requests another page via loadMore once the last row appears during an active scroll; scroll
 * state changes are stored in the activity's scrollState.
 */
package com.alsania.ui.notificationbox;

import android.widget.AbsListView;

class GloryScrollListener implements AbsListView.OnScrollListener {

    final GloryNotificationActivity activity;

    GloryScrollListener(GloryNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (activity.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Example: firstVisibleItem 0 with 10 visible gives lastItem 9, the final index of a
            // 10-row list.
            int lastItem = (firstVisibleItem + visibleItemCount - 1);
            if (lastItem == totalItemCount - 1) {
                activity.loadMore();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.scrollState = scrollState;
    }
}
