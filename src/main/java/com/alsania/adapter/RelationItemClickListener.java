/*
 * Handles clicks from RelationUserAdapter rows. It reads the row position and the UserItem from
 * the clicked view's tags. Then, by view id, it opens the user's card, asks the host screen to
 * change the follow relation, or opens a chat with the user.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsania.model.UserItem;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.ui.fragment.FansFragment;
import com.alsania.ui.notificationbox.ChatActivity;
import com.alsania.ui.relation.RelationFansActivity;

class RelationItemClickListener implements View.OnClickListener {
	final RelationUserAdapter adapter;

	RelationItemClickListener(RelationUserAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// A missing position tag defaults to 0, which is what avatar and chat clicks get; a view
		// without the item tag is ignored.
		int changePosition = v.getTag(R.id.follow_button) == null ? 0 : (Integer) v.getTag(R.id.follow_button);
		UserItem changeItem = v.getTag(R.id.chat_button) == null ? null : (UserItem) v.getTag(R.id.chat_button);
		if (changeItem == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.avatarImage:
			Intent cardIntent = new Intent(adapter.context, CardActivity.class);
			cardIntent.putExtra("", changeItem.getUid());
			adapter.context.startActivity(cardIntent);
			break;
		case R.id.follow_button:
			// A current relation of 0 or 1 sends 1, and anything else sends 2; for example,
			// relation 3 sends 2.
			int relation = (changeItem.getRelation() == 0 || changeItem.getRelation() == 1) ? 1
					: 2;
			// Hosts of any other type get no call.
			if (adapter.host instanceof RelationFansActivity) { // 关注/粉丝列表；
				((RelationFansActivity) adapter.host).changeRelation(relation, changeItem.getUid(), changePosition);
			} else if (adapter.host instanceof FansFragment) {
				((FansFragment) adapter.host).requestRelation(relation, changeItem.getUid(), changePosition);
			}
			break;
		case R.id.chat_button:
			Intent intent = new Intent();
			intent.setClass(adapter.context, ChatActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("fuid", changeItem.getUid());
			bundle.putString("favatar", changeItem.getAvatar());
			bundle.putInt("relation", changeItem.getRelation());
			bundle.putString("fnickname", changeItem.getNickname());
			bundle.putInt("f_gender", changeItem.getGender());
			bundle.putInt("skip_type", 1);
			intent.putExtras(bundle);
			adapter.context.startActivity(intent);
			break;
		default:
			break;
		}
	}

}
