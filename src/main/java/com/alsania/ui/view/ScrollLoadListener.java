/*
 * Starts loading the next page when the list is scrolled to its last item while more records
 * remain. It also stores the latest scroll state in the menu view's position field.
 */
package com.alsania.ui.view;

import android.widget.AbsListView;

class ScrollLoadListener implements AbsListView.OnScrollListener{
	final ChatMenuView menuView;
	ScrollLoadListener(ChatMenuView menuView){
		this.menuView=menuView;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Scroll callbacks that arrive while the list is idle do not start a load.
		if (menuView.position != SCROLL_STATE_IDLE) {
			// True when the last visible index is the last item's. With first 10 and 5 visible, 10
			// + 5 - 1 = 14, which matches 15 items.
			if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
				if (!menuView.hasMore) {
					return;
				} else {
					menuView.startTaskFor(menuView.refreshTask);
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		menuView.position = scrollState;
	}

	
}
