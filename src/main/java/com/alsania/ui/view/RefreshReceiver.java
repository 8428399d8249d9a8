/*
 * On any broadcast it receives, sets the global visitor count from the connection's unread count,
 * then clears the menu view's messages and restarts loading from the first page through
 * refreshTask.
 */
package com.alsania.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alsania.model.UnreadCounter;

public class RefreshReceiver extends BroadcastReceiver {
	final ChatMenuView menuView;
	public RefreshReceiver(ChatMenuView menuView){
		this.menuView=menuView;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		UnreadCounter.getInstance().setVisitorCount(
                menuView.chatConnection.getUnreadCount(menuView.userSession.getUserId()));
		menuView.messages.clear();
		// Offset 0 with hasMore true makes the next load fetch the first page and replace the
		// list.
		menuView.offset = 0;
		menuView.hasMore = true;
		menuView.startTaskFor(menuView.refreshTask);
	}
}
