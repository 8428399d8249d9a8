package com.alsania.ui;

import android.widget.AbsListView;

/**
 * Drives paging on the PK list. onScrollStateChanged stores the scroll state in pageOffset.
 * onScroll posts a load-more task when the last row is visible and the state is not idle, which is
 * 0.
 */
public class PKScrollListener implements AbsListView.OnScrollListener {
    final PKActivity activity;

    public PKScrollListener(PKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView combatListView, int firstVisibleItemIndex, int visibleItemCount, int totalItemCount) {
        if (activity.pageOffset != 0) {
            // Same as first + visible == total. For example, first 15, visible 5 and total 20
            // means row 19, the last one, is on screen.
            if (firstVisibleItemIndex + visibleItemCount - 1 == totalItemCount - 1) {
                // There is no guard here, so each qualifying onScroll call posts another task.
                activity.handler.post(new PKLoadMoreTask(this));
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int state) {
        activity.pageOffset = state;
    }
}
