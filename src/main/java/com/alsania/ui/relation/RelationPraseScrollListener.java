/*
 * Calls loadPraises with the current offset while a scroll is not idle and the last row is
 * visible. For example, first 12 plus 9 visible of 21 rows gives 20 == 20. The loading flag drops
 * the repeats.
 */
package com.alsania.ui.relation;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class RelationPraseScrollListener implements OnScrollListener {
	final RelationPraseActivity activity;

	RelationPraseScrollListener(RelationPraseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (activity.scrollState != OnScrollListener.SCROLL_STATE_IDLE
				&& (firstVisibleItem + visibleItemCount - 1) == totalItemCount - 1) {
			activity.loadPraises(activity.targetId, activity.offset, activity.pageSize);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.scrollState = scrollState;
	}
}
