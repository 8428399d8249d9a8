package com.alsania.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsania.R;
import com.alsania.model.PhotoFeed;
import com.alsania.ui.CardActivity;
import com.alsania.ui.GiftActivity;
import com.alsania.ui.notificationbox.ChatActivity;

/**
 * Shared by every MessageListAdapter row.
 */
class MessageItemClickListener implements View.OnClickListener {
	final MessageListAdapter adapter;

	MessageItemClickListener(MessageListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Each view given this listener carries the feed under user_item_tag; a view without it
		// would yield null here.
		PhotoFeed feed = (PhotoFeed) v.getTag(R.id.user_item_tag);
		switch (v.getId()) {
		case R.id.feed_avatar:
			Intent intent = new Intent();
			intent.setClass(adapter.context, CardActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("id", feed.getFollowUid());
			intent.putExtras(bundle);
			adapter.context.startActivity(intent);// 执行意图
			break;
		case R.id.content:
			// Mode 4 hides the container, so it has no case here.
			switch (adapter.mode) {
			case 1:
				// Type 5 opens the player; any other type opens the photo scroller with this feed
				// alone.
				if (feed.getType() == 5) {
					adapter.openPlayer(feed);
				} else {
					adapter.openPhotoScroll(feed);
				}
				break;
			case 2:
				Intent intent1 = new Intent();
				intent1.setClass(adapter.context, CardActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putInt("id", feed.getRelationUid());
				intent1.putExtras(bundle2);
				adapter.context.startActivity(intent1);// 执行意图
				break;
			case 3:
				Intent intent2 = new Intent();
				intent2.setClass(adapter.context, CardActivity.class);
				Bundle bundle3 = new Bundle();
				bundle3.putInt("id", feed.getRelationUid());
				intent2.putExtras(bundle3);
				adapter.context.startActivity(intent2);// 执行意图
				break;
			}
			break;
		case R.id.message_button:
			// Only modes 2 and 4 show the button; in other modes a click does nothing.
			if (adapter.mode == 2) {
				Intent i = new Intent(adapter.context, GiftActivity.class);
				i.putExtra("fuid", feed.getFollowUid());
				i.putExtra("status", 0);
				adapter.context.startActivity(i);
			} else if (adapter.mode == 4) {
				// The gender extra is the owner's, while the uid, avatar and nickname are the
				// follow user's.
				Intent i0 = new Intent(adapter.context, ChatActivity.class);
				i0.putExtra("fuid", feed.getFollowUid());
				i0.putExtra("favatar", feed.getFollowAvatar());
				i0.putExtra("f_gender", feed.getOwnerGender());
				i0.putExtra("fnickname", feed.getFollowNickname());
				adapter.context.startActivity(i0);
			}
			break;
		}
	}

}
