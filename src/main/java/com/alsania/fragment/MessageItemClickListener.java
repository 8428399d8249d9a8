package com.alsania.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.alsania.ui.FindActivity;
import com.alsania.ui.R;
import com.alsania.utils.ProfileOptions;
import com.alsania.utils.Utils;

/**
 * Click handler for the message center rows. Each row that carries an unread counter clears it
 * before opening its list, and every click ends with a broadcast so badges can redraw.
 */
class MessageItemClickListener implements OnClickListener {

	final MessageFragment fragment;

	MessageItemClickListener(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			// Closes the fragment; the broadcast below still runs.
			case R.id.action_button:
				fragment.finish();
				break;
			case R.id.item_gift:
				fragment.messageManager.setGiftCount(0);
				intent.setClass(fragment.appContext, com.alsania.ui.relation.RelationGiftActivity.class);
				intent.putExtra("id", fragment.userService.getUserId());
				fragment.startActivity(intent);
				break;
			case R.id.item_comment:
				fragment.messageManager.setCommentCount(0);
				intent.setClass(fragment.appContext, com.alsania.ui.notificationbox.DiscussNotificationActivity.class);
				fragment.startActivity(intent);
				break;
			case R.id.item_visitor:
				// A result of 1 opens the visitor list and clears its counter. Any other result
				// only shows the permission prompt, so the visitor count is kept.
				if (fragment.databaseManager.queryPrivilege(ProfileOptions.actionCode3,
						fragment.userService.getGender(), fragment.settingsManager.getVip()) == 1) {
					fragment.messageManager.setVisitorCount(0);
					intent.setClass(fragment.appContext, com.alsania.ui.notificationbox.VisitorNotificationActivity.class);
					intent.putExtra("id", fragment.userService.getUserId());
					intent.putExtra("currentType", 1);
					fragment.startActivity(intent);
				} else {
					Utils.showConfirmDialog(

							fragment.activity,
							fragment.databaseManager.getPrivilegePrompt(
									ProfileOptions.actionCode6, 0,
									fragment.userService.getGender(),
									fragment.settingsManager.getVip() + ""), "愉快滴升一个", "残忍拒绝");
				}
				break;
			case R.id.item_is_loud:
				fragment.messageManager.setExposureCount(0);
				intent.setClass(fragment.appContext, com.alsania.ui.notificationbox.ExposureNotificationActivity.class);
				intent.putExtra("id", fragment.userService.getUserId());
				fragment.startActivity(intent);
				break;
			case R.id.item_like:
				fragment.messageManager.setLikeCount(0);
				intent.setClass(fragment.appContext, com.alsania.ui.relation.RelationPraseActivity.class);
				intent.putExtra("id", fragment.userService.getUserId());
				fragment.startActivity(intent);
				break;
			case R.id.item_vote:
				fragment.messageManager.setVoteCount(0);
				intent.setClass(fragment.appContext, com.alsania.ui.notificationbox.VoteNotificationActivity.class);
				intent.putExtra("id", fragment.userService.getUserId());
				fragment.startActivity(intent);
				break;
			case R.id.item_listener:
				fragment.messageManager.setFansCount(0);
				intent.setClass(fragment.appContext, com.alsania.ui.relation.RelationFansActivity.class);
				intent.putExtra("id", fragment.userService.getUserId());
				intent.putExtra("currentType", 5);

				fragment.startActivity(intent);
				break;
			// 添加好友动态进入页面
			case R.id.item_friend:
				// No counter is cleared here; this opens UserListFragment inside FindActivity with
				// type 2.
				intent.setClass(fragment.appContext, FindActivity.class);
				intent.putExtra("className", UserListFragment.class.getName());
				intent.putExtra("title", "好友动态");
				intent.putExtra("type", 2);
				fragment.startActivity(intent);
				break;
			case R.id.item_system:
				fragment.messageManager.setSystemCount(0);
				intent.setClass(fragment.appContext, com.alsania.ui.notificationbox.SystemNotificationActivity.class);
				intent.putExtra("type", "system");
				intent.putExtra("currentType", 1);
				fragment.startActivity(intent);
				break;
			case R.id.item_chatmsg:
				// The chat list opens without clearing any counter.
				intent.setClass(fragment.appContext, com.alsania.ui.notificationbox.ChatMenuActivity.class);
				fragment.startActivity(intent);
				break;
			case R.id.item_glory:
				fragment.messageManager.setGloryCount(0);
				intent.setClass(fragment.appContext, com.alsania.ui.GloryActivity.class);
				intent.putExtra("type", "glory");
				// currentType is a String here, unlike the int values passed by the other rows, so
				// the receiver must read it as a string.
				intent.putExtra("currentType", "2");
				fragment.startActivity(intent);
				break;
		}
		// Sent after every click, including unmatched ids, so notificationAction listeners can
		// refresh.
		fragment.activity.sendBroadcast(new Intent(com.alsania.utils.AppConstants.notificationAction));
	}
}
