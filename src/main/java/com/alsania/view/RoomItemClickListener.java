/*
 * Handles the enter and delete buttons of a room row in ManageRoomListView. Each button's tag must
 * hold that row's RoomInfo.
 */
package com.alsania.view;

import android.content.Intent;
import android.view.View;

import com.alsania.model.RoomInfo;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.RoomEnterHelper;
import com.alsania.utils.Utils;

class RoomItemClickListener implements View.OnClickListener {
	final ManageRoomListView ma;

	RoomItemClickListener(ManageRoomListView adp) {
		ma = adp;
	}

	@Override
	public void onClick(View v) {
		RoomInfo info = (RoomInfo) v.getTag();
		switch (v.getId()) {
		case R.id.item_my_room_list_enter_button: {
			// Entering the room that matches ma.roomId only shows in_current_room. Any other room
			// goes through RoomEnterHelper.enterRoom.
			if (ma.roomId == info.getRoomId()) {
				Utils.showToastRes(ma.context, R.string.in_current_room);
			} else {
				Intent intent = new Intent(ma.context, AudioShowActivity.class);
				intent.putExtra("roomid", info.getRoomId());
				new RoomEnterHelper().enterRoom(ma.context, intent, info.getRoomId());
			}
		}
			break;
		// Deletion of the tagged room is left to ma.requestDelete.
		case R.id.item_my_room_list_delete_button: {
			ma.requestDelete(info.getRoomId());
		}
			break;
		}

	}

}
