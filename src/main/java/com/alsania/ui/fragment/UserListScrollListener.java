/*
 * Starts loading the next page when, during a scroll or fling, the last visible position is the
 * last item.
 */
package com.alsania.ui.fragment;

import android.widget.AbsListView;

class UserListScrollListener implements AbsListView.OnScrollListener
{
	final UserListFragment fragment;

	UserListScrollListener(UserListFragment parent)
	{
		fragment = parent;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount)
	{
		if (fragment.scrollState != SCROLL_STATE_IDLE)
		{
			// totalItemCount includes the footer view. With 40 rows plus the footer, a first
			// visible item of 30 and 11 visible items gives position 40, which equals 41 - 1, so a
			// load starts.
			int position = firstVisibleItem + visibleItemCount - 1;
			if (position == totalItemCount - 1 && fragment.hasMore)
			{
				// 加载更多
				fragment.requestUserList();
				fragment.footer.setState(1);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		fragment.scrollState = scrollState;
	}
}
