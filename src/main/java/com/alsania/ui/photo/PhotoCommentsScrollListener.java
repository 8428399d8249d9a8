package com.alsania.ui.photo;

import android.widget.AbsListView;

/**
 * Loads the next page when the last item becomes visible. listPosition holds the scroll state, and
 * idle blocks loading. hasMore and loading stop empty and duplicate requests.
 */
class PhotoCommentsScrollListener implements AbsListView.OnScrollListener {
    final PhotoCommentsActivity activity;

    PhotoCommentsScrollListener(PhotoCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Load more once the last item is visible while scrolling
        if (activity.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                (firstVisibleItem + visibleItemCount - 1) == (totalItemCount - 1) &&
                activity.hasMore && !activity.loading) {
            activity.loadComments();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This stores a scroll state, not an item position.
        activity.scrollState = scrollState;
    }
}
