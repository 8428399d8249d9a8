/*
 * Enters the recommended room on tap, but asks first when the device is off Wi-Fi and the room's
 * liveStatus is 1.
 */
package com.alsania.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.alsania.show.model.RoomItem;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.RoomEnterHelper;
import com.alsania.utils.Utils;

class RecommendItemClickListener implements View.OnClickListener {

	final RoomThemeRecommendItem item;
	RoomItem showInfo;

	public RecommendItemClickListener(RoomThemeRecommendItem item, RoomItem showInfo) {
		this.item = item;
		this.showInfo = showInfo;
	}

	@Override
	public void onClick(View v) {
		// Both conditions must hold for the prompt. On Wi-Fi, or with any liveStatus other than 1,
		// the room is entered at once. The prompt's buttons go to RecommendConfirmListener and
		// RecommendCancelListener.
		if (!Utils.isWifiConnected(item.getContext()) && showInfo.liveStatus == 1) {
			AlertDialog.Builder build = new AlertDialog.Builder(item.getContext());
			build.setMessage(R.string.text_tip_wifi);
			build.setPositiveButton("继续观看", new RecommendConfirmListener(this));
			build.setNegativeButton("暂不观看", new RecommendCancelListener(this));
			build.create().show();
		} else {
			// roomid and media_url come from showInfo, the same values RecommendConfirmListener
			// sends.
			Intent intent = new Intent(item.getContext(), AudioShowActivity.class);
			intent.putExtra("roomid", showInfo.roomId);
			intent.putExtra("media_url", showInfo.mediaUrl);
			RoomEnterHelper reh = new RoomEnterHelper();
			reh.enterRoomFromIntent(item.getContext(), intent);
		}
	}

}
