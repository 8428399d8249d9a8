/*
 * Drives paged loading of the partner list: onScrollStateChanged stores the scroll state in the
 * activity's pendingCount, and onScroll calls loadPartners only while that state is nonzero.
 */
package com.alsania.ui;

import android.widget.AbsListView;

class AllDancerPartnerScrollListener implements AbsListView.OnScrollListener {

	private final AllDancerPartnerActivity activity;

	AllDancerPartnerScrollListener(AllDancerPartnerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Load more once the last item becomes visible while scrolling
		if (this.activity.pendingCount != 0) {
			// The left side is the last visible index; e.g. first 10, visible 5, total 15 gives 14
			// == 14, so the final row is on screen.
			if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
				this.activity.loadPartners();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The idle state is 0, so scroll callbacks while idle never trigger a load.
		this.activity.pendingCount = scrollState;
	}

}
