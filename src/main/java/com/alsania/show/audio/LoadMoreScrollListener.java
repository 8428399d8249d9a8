/*
 * Loads the next page of the audience list for the current room when the list reaches its last
 * row. onScrollStateChanged stores the scroll state in host.loadCount, and onScroll loads only
 * while that value is non-zero, using startIndex and pageSize.
 */
package com.alsania.show.audio;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final AudienceListFragment host;

    LoadMoreScrollListener(AudienceListFragment audienceListFragment) {
        this.host = audienceListFragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The last row is on screen when first visible plus visible count equals the total, e.g.
        // 20 + 6 == 26.
        if (this.host.loadCount != 0
                && firstVisibleItem + visibleItemCount == totalItemCount) {
            this.host.loadAudience(this.host.activity.getRoomId(), this.host.startIndex, this.host.pageSize);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.host.loadCount = scrollState;
    }
}
