/*
 * Triggers loadTrends when the list's last row comes into view during a scroll; count holds the
 * latest scroll state.
 */
package com.alsania.ui.notificationbox;

import android.widget.AbsListView;

class DancerPartnerScrollListener implements AbsListView.OnScrollListener {

    final DancerPartnerNotificationActivity activity;

    DancerPartnerScrollListener(DancerPartnerNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // A state of 0 is SCROLL_STATE_IDLE, so no loads fire while the list is at rest.
        if (activity.count != 0) {
            int lastItem = firstVisibleItem + visibleItemCount - 1;

            if (lastItem == totalItemCount - 1) {
                activity.loadTrends();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.count = scrollState;
    }
}
