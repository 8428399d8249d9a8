/*
 * Pages ActivityDiscussActivity's message list as the user scrolls. onScrollStateChanged keeps the
 * activity's scrollState current so that onScroll can check it.
 */
package com.alsania.ui.activity;

import android.widget.AbsListView;

import com.alsania.model.MessageInfo;

class DiscussScrollListener implements AbsListView.OnScrollListener {
    final ActivityDiscussActivity activity;

    DiscussScrollListener(ActivityDiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Paging is triggered only while the user scrolls or flings.
        if (activity.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // E.g. first 10 and 5 visible gives 14; with 15 items in total that is the last row.
            int lastVisibleItem = (firstVisibleItem + visibleItemCount) - 1;
            // Load the next page once the last row comes into view
            if (lastVisibleItem == totalItemCount - 1 && activity.hasMore && !activity.isLoading && activity.messages.size() > 0) {
                // The id of the oldest loaded message is saved in lastMessageId before loadMore
                // runs; the isLoading and hasMore checks stop repeated or useless loads.
                MessageInfo message = activity.messages.get(activity.messages.size() - 1);
                activity.lastMessageId = message.getId();
                activity.loadMore();
            }
            return;
        } else {
            return;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.scrollState = scrollState;
    }
}
