/*
 * Requests the next page of messages for the current room when the list reaches its last row.
 * onScrollStateChanged stores the latest scroll state in host.totalCount, and onScroll asks only
 * while that value is non-zero, that is, not idle.
 */
package com.alsania.show.audio;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final AudioShowRoomFragment host;

    ListScrollListener(AudioShowRoomFragment audioShowRoomFragment) {
        this.host = audioShowRoomFragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The last row is on screen when first visible plus visible count equals the total, e.g.
        // 10 + 5 == 15.
        if (this.host.totalCount != 0
                && firstVisibleItem + visibleItemCount == totalItemCount) {
            this.host.requestMessages(this.host.activity.getRoomId(), this.host.pageIndex, this.host.pageSize);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.host.totalCount = scrollState;
    }
}
