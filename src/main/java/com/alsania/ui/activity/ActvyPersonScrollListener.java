/*
 * Pages the list during scrolling: onScrollStateChanged stores the state on the activity, and
 * onScroll requests the next page once the last row becomes visible while not idle.
 */
package com.alsania.ui.activity;

import android.widget.AbsListView;

class ActvyPersonScrollListener implements AbsListView.OnScrollListener {
    final ActvyPersonActivity activity;

    ActvyPersonScrollListener(ActvyPersonActivity activity) {
        this.activity = activity;
    }

    public void onScroll(AbsListView arg0, int firstItem, int visibleItems,
                         int totalItems) {
        if (activity.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstItem + visibleItems - 1 == totalItems - 1) {
            // The next page starts at the current listData size, so 20 loaded rows with pageSize
            // 20 request rows 20 onward; nothing loads once hasMore is false.
            if (activity.hasMore) {
                activity.startIndex = activity.listData.size();
                activity.loadData(activity.aid, activity.fuid, activity.startIndex, activity.pageSize);
            }
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.scrollState = scrollState;
    }

}
