/*
 * Pages in more list content for ChatMenuActivity. The current scroll state is stored in the
 * activity's offset field. While it is nonzero, meaning not idle, reaching the last item with
 * canLoad set calls loadNextPage with loadTask.
 */
package com.alsania.ui.notificationbox;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener{
    final ChatMenuActivity activity;

    ListScrollListener(ChatMenuActivity activity) {

        this.activity=activity;
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 判断是否已滑动到底部
        if (activity.offset != 0 && (firstVisibleItem + visibleItemCount - 1) == totalItemCount - 1&& activity.canLoad) {
            ChatMenuActivity.loadNextPage(activity, activity.loadTask);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑动的时候赋值
        activity.offset = scrollState;
    }
}
