/*
 * Maps segment index 0 to tab 1 with the senders adapter, and index 1 to tab 2 with the gifts
 * adapter. Only the first switch to gifts starts a pull refresh, and other indexes are ignored.
 */
package com.alsania.ui.relation;

import com.alsania.view.OnSegmentSelectedListener;

class RelationGiftTabListener implements OnSegmentSelectedListener {
	final RelationGiftActivity activity;

	RelationGiftTabListener(RelationGiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(int index) {
		switch (index) {
		case 0:
			activity.currentTab = 1;
			activity.listView.setAdapter(activity.personAdapter);
			break;
		case 1:
			activity.currentTab = 2;
			activity.listView.setAdapter(activity.giftAdapter);
			if (activity.firstGiftLoad) {
				activity.refreshView.startRefresh();
			}
			activity.firstGiftLoad = false;
			break;
		}
	}
}
