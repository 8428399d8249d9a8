/*
 * Requests more members when the list is being scrolled and its last item is on screen.
 * onScrollStateChanged stores the scroll state on the activity, and onScroll reads it back.
 */
package com.alsania.ui.family;

import android.widget.AbsListView;

class FamilyMemberScrollListener implements AbsListView.OnScrollListener {
    private final FamilyMemberActivity activity;

    FamilyMemberScrollListener(FamilyMemberActivity activity) {
        this.activity = activity;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, with firstVisibleItem 10, 6 visible and 16 total, 10 + 6 - 1 = 15 equals 16
        // - 1, so loadMore runs. It can run on several scroll callbacks while the end stays
        // visible.
        if (activity.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
            activity.loadMore();
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.scrollState = scrollState;
    }
}
