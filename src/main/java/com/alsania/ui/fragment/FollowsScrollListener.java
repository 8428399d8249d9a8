package com.alsania.ui.fragment;

import android.widget.AbsListView;

class FollowsScrollListener implements AbsListView.OnScrollListener {
    final FollowsFragment fragment;

    FollowsScrollListener(FollowsFragment followsFragment) {
         this.fragment = followsFragment;
    }

    @Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Requests another page only during a scroll once the last visible row
        // is the final row, footer included.
        if (this.fragment.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (firstVisibleItem + visibleItemCount) - 1 == totalItemCount - 1) {
            this.fragment.loadFriends(this.fragment.userId, this.fragment.startIndex, this.fragment.pageSize);
        }
    }

    @Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.fragment.scrollState = scrollState;
    }
}
