/*
 * Loads more chat content when the list reaches its top. The scroll state is kept on the activity,
 * and a refresh task runs when the first row is visible during a scroll and more can be loaded.
 */
package com.alsania.ui.notificationbox;

import android.widget.AbsListView;

class ListScrollListener2 implements AbsListView.OnScrollListener {
    ListScrollListener2(ChatActivity a) {
        super();
        this.chatActivity = a;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // State 0 is SCROLL_STATE_IDLE, so onScroll calls made while the list is at rest never
        // trigger a load.
        if (chatActivity.scrollState != 0 && firstVisibleItem == 0 && chatActivity.canLoadMore) {
            ChatActivity.runAdapterRefresh(chatActivity, new AdapterRefreshTask(this));
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        chatActivity.scrollState = scrollState;
    }

    private final ChatActivity chatActivity;
}
