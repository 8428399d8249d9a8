/*
 * Asks the listener for more data when the user is scrolling and the last list item is visible.
 * The stored scroll state keeps idle layout passes from firing a load.
 */
package com.alsania.show.utils;

import android.widget.AbsListView;

public class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    private LoadMoreListener listener;
    private int scrollState;

    public LoadMoreScrollListener(LoadMoreListener loadListener) {
        this.listener = loadListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first 15 + visible 5 - 1 = 19, which is the last index of 20 items.
        if (scrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
            listener.onLoadMoreData();
        }
    }

    public interface LoadMoreListener {
        void onLoadMoreData();
    }
}
