/*
 * Handles clicks for message rows built by MessageListAdapter, reading the PhotoFeed stored on the
 * clicked view under the user_item_tag key, so every view given this listener must carry that tag.
 * The view id picks the action: the avatar opens CardActivity for the follow user, the content
 * area depends on the adapter's mode, and the message button opens a gift or chat screen. The mode
 * is read at click time, so it follows the adapter's current setting.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsania.R;
import com.alsania.model.PhotoFeed;
import com.alsania.ui.CardActivity;
import com.alsania.ui.GiftActivity;
import com.alsania.ui.notificationbox.ChatActivity;

class MessageItemClickListener implements View.OnClickListener {
	final MessageListAdapter adapter;

	MessageItemClickListener(MessageListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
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
			// Mode 1 opens the player for type 5 feeds and the photo viewer otherwise; modes 2 and
			// 3 both open the relation user's card; other modes do nothing.
			switch (adapter.mode) {
			case 1:
				if (feed.getType() == 5) {
					adapter.openPlayer(feed);
				} else {
					adapter.openPhotoScroll(feed);
				}
				break;
			case 2:
				Intent relationCardIntent = new Intent();
				relationCardIntent.setClass(adapter.context, CardActivity.class);
				Bundle relationCardBundle = new Bundle();
				relationCardBundle.putInt("id", feed.getRelationUid());
				relationCardIntent.putExtras(relationCardBundle);
				adapter.context.startActivity(relationCardIntent);// 执行意图
				break;
			case 3:
				Intent cardIntent = new Intent();
				cardIntent.setClass(adapter.context, CardActivity.class);
				Bundle cardBundle = new Bundle();
				cardBundle.putInt("id", feed.getRelationUid());
				cardIntent.putExtras(cardBundle);
				adapter.context.startActivity(cardIntent);// 执行意图
				break;
			}
			break;
		case R.id.message_button:
			// Only modes 2 and 4 react to the button; in other modes the click is ignored.
			if (adapter.mode == 2) {
				Intent i = new Intent(adapter.context, GiftActivity.class);
				i.putExtra("fuid", feed.getFollowUid());
				i.putExtra("status", 0);
				adapter.context.startActivity(i);
			} else if (adapter.mode == 4) {
				Intent chatIntent = new Intent(adapter.context, ChatActivity.class);
				chatIntent.putExtra("fuid", feed.getFollowUid());
				chatIntent.putExtra("favatar", feed.getFollowAvatar());
				chatIntent.putExtra("f_gender", feed.getOwnerGender());
				chatIntent.putExtra("fnickname", feed.getFollowNickname());
				adapter.context.startActivity(chatIntent);
			}
			break;
		}
	}

}
