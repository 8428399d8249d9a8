/*
 * Tracks the list's scroll state in host.scrollOffset, and when the top row is shown during a
 * scroll while host.canRecord is true, it hands a RefreshListRunnable to host.runOnWorker.
 */
package com.alsania.ui.view;

import android.widget.AbsListView;

class ChatScrollListener implements AbsListView.OnScrollListener {

	final AudioShowChatView host;

	ChatScrollListener(AudioShowChatView host) {
		this.host = host;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// Load older messages once the list is scrolled to the top
		if ((this.host.scrollOffset != 0) && (firstVisibleItem == 0) && (this.host.canRecord)) {
			this.host.runOnWorker(new RefreshListRunnable(this));
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Stores the raw scroll state; 0 is SCROLL_STATE_IDLE, so onScroll acts only while a touch
		// scroll or fling is under way.
		this.host.scrollOffset = scrollState;
	}

}
