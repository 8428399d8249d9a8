/*
 * Redraws after a page is merged. Message 1 closes the pull header and refreshes the senders
 * adapter, message 2 does the same for the gifts adapter, and other codes are ignored.
 */
package com.alsania.ui.relation;

import android.os.Handler;
import android.os.Message;

class RelationGiftHandler extends Handler {
	final RelationGiftActivity activity;

	RelationGiftHandler(RelationGiftActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			activity.refreshView.finishRefreshDelayed(System.currentTimeMillis());
			activity.personAdapter.notifyDataSetChanged();
			break;
		case 2:
			activity.refreshView.finishRefreshDelayed(System.currentTimeMillis());
			activity.giftAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
