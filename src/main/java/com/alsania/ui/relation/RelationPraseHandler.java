package com.alsania.ui.relation;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the thread that creates the activity's field: a loaded page (1) ends the refresh
 * animation and shows the refilled list.
 */
class RelationPraseHandler extends Handler {
	final RelationPraseActivity activity;

	RelationPraseHandler(RelationPraseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 1) {
			activity.refreshView.finishRefreshDelayed(System.currentTimeMillis());
			activity.adapter.notifyDataSetChanged();
		}
	}
}
