package com.alsania.ui.fragment;

import android.widget.AbsListView;

class FansScrollListener implements AbsListView.OnScrollListener {
    final FansFragment fragment;

    FansScrollListener(FansFragment fansFragment) {
         this.fragment = fansFragment;
    }

    @Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page only while the user is scrolling and the last
        // visible row is the last row, footer included.
        if (this.fragment.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (firstVisibleItem + visibleItemCount) - 1 == totalItemCount - 1) {
            this.fragment.loadFriends(this.fragment.userId, this.fragment.startIndex, this.fragment.pageSize);
        }
    }

    @Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.fragment.scrollState = scrollState;
    }
}
