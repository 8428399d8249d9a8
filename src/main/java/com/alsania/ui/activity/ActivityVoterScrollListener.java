package com.alsania.ui.activity;

import android.widget.AbsListView;

/**
 * Pages the voter list: asks the activity for more rows once the last row is on screen while the
 * list is moving.
 */
class ActivityVoterScrollListener implements AbsListView.OnScrollListener {
    final ActivityVoterActivity activity;

    ActivityVoterScrollListener(ActivityVoterActivity activity) {
        this.activity = activity;
    }

    /**
     * Layout passes while the list is at rest (idle) never load more.
     */
    public void onScroll(AbsListView arg0, int firstItem, int visibleItems, int totalItems) {
        // load the next page once the last item is visible after a scroll
        if(activity.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstItem + visibleItems - 1 == totalItems - 1)
        {
            activity.loadVoters();
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Cached so that onScroll can tell a resting list from one being scrolled.
        activity.scrollState = scrollState;
    }

}
