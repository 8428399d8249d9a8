package com.alsania.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.alsania.model.ChatHistoryRecord;

class ChatMenuItemListener implements AdapterView.OnItemClickListener{
	final ChatMenuView menuView;
	ChatMenuItemListener(ChatMenuView menuView){
		this.menuView=menuView;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (menuView.displayList == null || menuView.displayList.size() == 0) {
			return;
		}
		// Clears unread at the same index in both lists, so position must be valid in displayList
		// and in messages.
		menuView.displayList.get(position).setUnreadCount(0);
		menuView.messages.get(position).setUnreadCount(0);
		ChatHistoryRecord item = menuView.displayList.get(position);

		if (menuView.listener != null) {
			menuView.listener.onItemSelected(item);
		}

		menuView.adapter.setData(menuView.displayList);
	}
}
