/*
 * Reports one row's item id and count on click: to the adapter's panel listener when set,
 * otherwise to its chatActivity. Nothing happens when both are null.
 */
package com.alsania.show.adapter;

import android.view.View;

import com.alsania.show.model.GiftItem3;

class UserClickListener implements View.OnClickListener {
	final UserListAdapter adapter;
	private GiftItem3 item;
	
	public UserClickListener(UserListAdapter adapter, GiftItem3 item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.setGiftCount(item.id, item.count);
		} else if (adapter.chatActivity != null) {
			adapter.chatActivity.onGiftSelected(item.id, item.count);
		}
	}
	
}
