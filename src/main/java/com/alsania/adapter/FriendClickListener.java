/*
 * Routes taps on a friend row: one view id opens that friend's card screen with their uid, another
 * opens a chat screen passing uid, avatar, nickname and gender as extras. The FriendItem comes
 * from a keyed tag on the clicked view, so the binding code must set that tag on each view using
 * this listener.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.model.FriendItem;
import com.alsania.ui.CardActivity;
import com.alsania.ui.notificationbox.ChatActivity;

class FriendClickListener implements View.OnClickListener {
	final FriendListAdapter adapter;

	FriendClickListener(FriendListAdapter adapter) {
		this.adapter = adapter;
	}
	
	public void onClick(View v) {
		FriendItem item = (FriendItem)v.getTag(2131296442);
		// Any other view id is ignored.
		switch (v.getId()) {
			case 2131297891:
				Intent intent = new Intent(adapter.context, CardActivity.class);
				intent.putExtra("id", item.getUid());
				adapter.context.startActivity(intent);
				
				break;

			case 2131297144:
				intent = new Intent(adapter.context, ChatActivity.class);
				intent.putExtra("fuid", item.getUid());
				intent.putExtra("favatar", item.getAvatar());
				intent.putExtra("fnickname",item.getNickname());
				intent.putExtra("f_gender", item.getGender());

				adapter.context.startActivity(intent);
				break;
		}
	}
}
