/*
 * Opens the room of a ranking row when it is tapped. It builds an intent for AudioShowActivity
 * with the item's room id under the "roomid" extra. It then hands that intent and the adapter's
 * context to a new RoomEnterHelper instead of starting the activity itself.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.show.model.NoticeItem;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.RoomEnterHelper;

class RankItemClickListener implements View.OnClickListener {

	final RankAdapter2 owner;
	final NoticeItem rankItem;

	RankItemClickListener(RankAdapter2 owner, NoticeItem rankItem) {
		this.owner = owner;
		this.rankItem = rankItem;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(owner.context, AudioShowActivity.class);
		intent.putExtra("roomid", this.rankItem.getRoomId());
		new RoomEnterHelper().enterRoomFromIntent(owner.context,intent);
	}
}
