/*
 * Triggers the next page load when a moving scroll reaches the end of the list, and records the
 * latest scroll state so it can tell idle from moving.
 */
package com.alsania.show.audio;

import android.widget.AbsListView;

class GiftNoticeScrollListener implements android.widget.AbsListView.OnScrollListener {
    final GiftNoticeFragment fragment;
    int scrollState;

    GiftNoticeScrollListener(GiftNoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        // The end test reduces to firstVisible + visibleCount == totalCount, for example 10 + 5 ==
        // 15; the footer row counts in totalCount.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (firstVisible + visibleCount) - 1 == totalCount - 1 && fragment.hasMore && !fragment.loading) {
            fragment.loadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int newState) {
        scrollState = newState;
    }
}
