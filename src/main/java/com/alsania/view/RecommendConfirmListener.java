/*
 * Handles the positive button of the Wi-Fi prompt in RecommendItemClickListener. It builds the
 * same AudioShowActivity intent as that listener's direct path, with roomid and media_url from its
 * showInfo, and enters through RoomEnterHelper.enterRoomFromIntent.
 */
package com.alsania.view;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.RoomEnterHelper;

class RecommendConfirmListener implements DialogInterface.OnClickListener {

	final RecommendItemClickListener item;

	RecommendConfirmListener(RecommendItemClickListener adp) {
		item = adp;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(item.item.getContext(), AudioShowActivity.class);
		intent.putExtra("roomid", item.showInfo.roomId);
		intent.putExtra("media_url", item.showInfo.mediaUrl);
		RoomEnterHelper reh = new RoomEnterHelper();
		reh.enterRoomFromIntent(item.item.getContext(), intent);
	}

}
