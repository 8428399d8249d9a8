/*
 * Scroll listener that pages the user list. onScrollStateChanged records the scroll state on the
 * fragment, and onScroll asks for the next page while the list is moving and its last row is
 * visible.
 */
package com.alsania.fragment;

import android.widget.AbsListView;

class LoadMoreScrollListener2 implements AbsListView.OnScrollListener {
    final UserListFragment owner;

    LoadMoreScrollListener2(UserListFragment userListFragment) {
        owner = userListFragment;
    }

    @Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (owner.scrollState != SCROLL_STATE_IDLE) {
			// 如果滚动到底部则自动加载下一页的数据
			if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
				// Tabs 1 to 4 behave the same way and load only while hasMore is set; any other
				// tab loads nothing.
				switch (owner.currentTab) {
				case 1:
					if (owner.hasMore) {
						owner.requestUsers(owner.currentTab, owner.users.size(), owner.pageSize);
						owner.footerLoader.setStatus(1);
					}
					break;
				case 2:
					if (owner.hasMore) {
						owner.requestUsers(owner.currentTab, owner.users.size(), owner.pageSize);
						owner.footerLoader.setStatus(1);
					}
					break;
				case 3:
					if (owner.hasMore) {
						owner.requestUsers(owner.currentTab, owner.users.size(), owner.pageSize);
						owner.footerLoader.setStatus(1);
					}
					break;
				case 4:
					if (owner.hasMore) {
						owner.requestUsers(owner.currentTab, owner.users.size(), owner.pageSize);
						owner.footerLoader.setStatus(1);
					}
					break;
				}
			}
		}
	}

    @Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 记录当前滚动状态
		owner.scrollState = scrollState;
	}
}
