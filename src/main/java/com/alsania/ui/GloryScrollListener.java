/*
 * Drives paging for GloryActivity's list. It stores each scroll state in activity.mode, and while
 * a scroll is under way it loads the next page once the last item comes into view.
 */
package com.alsania.ui;

import android.widget.AbsListView;

class GloryScrollListener implements AbsListView.OnScrollListener {
    final GloryActivity activity;

    GloryScrollListener(GloryActivity activity) {
        this.activity = activity;
    }

    /**
     * visibleItemCount 用于确定滑动到底部（FooterView）的时候自动加载更多
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        if (activity.mode != SCROLL_STATE_IDLE) {
            // This holds when the last visible index is the last item; for example, first 10 plus
            // 6 visible minus 1 gives 15, which matches 16 items.
            if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                if (activity.hasMore) {
                    activity.loadNextPage();
                    activity.footerHelper.setState(1);
                }
            }
        }

    }

    /**
     * 记录当前滚动状态
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.mode = scrollState;
    }
}
