/*
 * Handles swipe-menu actions on the chat history list; only action index 0 does anything. It
 * removes the row at the position from displayList and refreshes the adapter. For any uid other
 * than the three fixed ones, it also drops the record from messages, deletes it through the
 * connection and updates the global visitor count.
 */
package com.alsania.ui.view;

import com.alsania.model.ChatHistoryRecord;
import com.alsania.model.UnreadCounter;
import com.alsania.view.swipeview.SwipeListener;
import com.alsania.view.swipeview.SwipeMenu;

class SwipeDeleteListener implements SwipeListener{
	final ChatMenuView menuView;
	SwipeDeleteListener(ChatMenuView menuView){
		this.menuView=menuView;
	}
	
	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		ChatHistoryRecord item = menuView.displayList.get(position);
		int uid = item.getUid();
		switch (index) {
		case 0:
			// these ids keep their stored records
			if (uid != 1000038
					&& uid != 1000042
					&& uid != 1000048) {
				menuView.messages.remove(item);
				if (menuView.messages != null) {
					if (menuView.messages.contains(item))
						menuView.messages.remove(item);
				}
				// The stored record is found by the session user's id and the record's uid.
				menuView.chatConnection.deleteRecord(menuView.userSession.getUserId(),
						uid);

				// Counted again after the delete, so the visitor count no longer includes the
				// removed record.
				UnreadCounter.getInstance().setVisitorCount(
						menuView.chatConnection.getUnreadCount(menuView.userSession.getUserId()));
			}
			// The row leaves the display even for the fixed uids, whose stored records stay.
			menuView.displayList.remove(position);
			menuView.adapter.notifyDataSetChanged();
			break;
		}
	}
}
