/*
 * Loads the next page of the tab in currentTab when a non-idle scroll shows the last row. For
 * example, first 10 plus 11 visible of 21 rows gives 20 == 20. The chosen tab's loading flag drops
 * repeated calls.
 */
package com.alsania.ui.relation;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class RelationGiftScrollListener implements OnScrollListener {
	final RelationGiftActivity activity;

	RelationGiftScrollListener(RelationGiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int visibleItemCountTotal) {
		if (activity.scrollState != OnScrollListener.SCROLL_STATE_IDLE
				&& (firstVisibleItem + visibleItemCount - 1) == visibleItemCountTotal - 1) {
			if (activity.currentTab == 1) {
				activity.loadGiftPersons(activity.targetId, activity.personOffset, activity.pageSize);
			} else {
				activity.loadGifts(activity.targetId, activity.giftOffset, activity.pageSize);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.scrollState = scrollState;

	}
}
