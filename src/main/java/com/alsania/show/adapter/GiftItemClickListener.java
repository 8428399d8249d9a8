/*
 * Handles clicks on the avatar and chat button of a gift list row, using the GiftNotice stored on
 * the clicked view. An avatar click opens CardActivity with the sender's user id. A chat button
 * click opens ChatActivity with the sender's id, avatar, nickname and gender, plus the
 * chat_is_read string under autosend.
 */
package com.alsania.show.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.show.bean.GiftNotice;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.ui.notificationbox.ChatActivity;

class GiftItemClickListener implements View.OnClickListener {

	final GiftListAdapter2 owner;

	GiftItemClickListener(GiftListAdapter2 adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View v) {
	    // Every view this listener is attached to must carry a GiftNotice under
	    // R.id.user_info.
	    GiftNotice tag = (GiftNotice) v.getTag(R.id.user_info);

		switch (v.getId()) {
		case R.id.avatar: {
			Intent intent = new Intent(owner.activity, CardActivity.class);
			intent.putExtra("id", tag.userId);
			owner.activity.startActivity(intent);
			break;
		}
		case R.id.chatButton: {
			Intent chatIntent = new Intent(owner.activity, ChatActivity.class);
			chatIntent.putExtra("fuid", tag.userId);
			chatIntent.putExtra("favatar", tag.avatar);
			chatIntent.putExtra("fnickname", tag.nickname);
			chatIntent.putExtra("f_gender", tag.gender);
			chatIntent.putExtra("autosend",
					owner.activity.getString(R.string.chat_is_read));
			owner.activity.startActivity(chatIntent);
			break;
		}
		default:
			// Any other view id is ignored.
			break;
		}

	}

}
