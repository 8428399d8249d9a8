/*
 * Calls loadFollows with the current offset while a scroll is not idle and the last row is
 * visible. For example, first 10 plus 11 visible of 21 rows gives 20 == 20. loadFollows drops the
 * repeats while a page is pending.
 */
package com.alsania.ui.relation;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class RelationFollowScrollListener implements OnScrollListener {
	final RelationFollowActivity activity;

	RelationFollowScrollListener(RelationFollowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (activity.scrollState != OnScrollListener.SCROLL_STATE_IDLE
				&& (firstVisibleItem + visibleItemCount - 1) == totalItemCount - 1) {
			activity.loadFollows(activity.targetId, activity.offset, activity.pageSize);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.scrollState = scrollState;

	}

}
