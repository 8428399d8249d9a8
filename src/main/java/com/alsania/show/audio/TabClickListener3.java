/*
 * Handles clicks on the audience list's three tab counters and on a row's level or setting image.
 * A tab click stores the list type on the fragment, gives that tab the highlight colour while
 * greying the other two, and refreshes the list. An image click opens the tapped user's card
 * activity, sending guests to login first.
 */
package com.alsania.show.audio;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.alsania.show.model.ChatMessage;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

/**
 * 普通、守护、贵族的triaggle列表点击事件
 */
class TabClickListener3 implements View.OnClickListener {
	final AudienceListFragment fragment;

	TabClickListener3(AudienceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (Utils.isFastDoubleClick()) {
			return;
		}
		int parseColor;
		switch (v.getId()) {
			case R.id.admin_count_view:
				parseColor = Color.parseColor("#616161");
				// The tabs set listType to 0, 2 and 3; no branch here sets 1.
				fragment.listType = 0;
				fragment.adminCountView.setTextColor(Color.parseColor("#e22f5a"));
				fragment.wandCountView.setTextColor(parseColor);
				fragment.guestCountView.setTextColor(parseColor);
				// Each tab branch calls refresh only after listType and all three colours are
				// updated.
				fragment.refreshView.refresh();
				break;
			case R.id.wand_count_view:
				parseColor = Color.parseColor("#616161");
				fragment.listType = 2;
				fragment.wandCountView.setTextColor(Color.parseColor("#e22f5a"));
				fragment.adminCountView.setTextColor(parseColor);
				fragment.guestCountView.setTextColor(parseColor);
				fragment.refreshView.refresh();
				break;
			case R.id.guest_count_view:
				parseColor = Color.parseColor("#616161");
				fragment.listType = 3;
				fragment.guestCountView.setTextColor(Color.parseColor("#e22f5a"));
				fragment.adminCountView.setTextColor(parseColor);
				fragment.wandCountView.setTextColor(parseColor);
				fragment.refreshView.refresh();
				break;
			case R.id.level_image:
			case R.id.setting_image:
				if (Utils.isGuest()) {
					// Unlike the room buttons, this login path uses the fragment's own ssoHandler
					// and does not set pendingLogin.
					Utils.startLogin(fragment.activity, fragment.activity.getRoomId(), fragment.ssoHandler);
					return;
				}
				// The clicked image must carry a ChatMessage tag. A user id of 0 opens nothing,
				// and otherwise the id is passed to the card activity under the "id" extra.
				ChatMessage tag = (ChatMessage) v.getTag();
				if (tag.getUserId() != 0) {
					Intent intent = new Intent(fragment.activity, CardActivity.class);
					intent.putExtra("id", tag.getUserId());
					fragment.startActivity(intent);
				}
				break;
		}
	}

}
