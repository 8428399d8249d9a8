/*
 * Click handler for a shown banner message. If the item has a link, it builds an Intent from it.
 * Intents flagged isToAudioShowActivity go through RoomEnterHelper; any other intent starts its
 * activity directly.
 */
package com.alsania.utils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alsania.ui.show.AudioShowActivity;

class GlobalMsgClickListener implements View.OnClickListener {

	final GlobalMsgEffects owner;
	final GlobalMsgItem item;
	
	GlobalMsgClickListener(GlobalMsgEffects effects, GlobalMsgItem item) {
		owner = effects;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		try {					
			if (!TextUtils.isEmpty(item.link)) {
				Intent intent = IntentBuilder.buildIntent(item.link, owner.context);
				if(intent.getBooleanExtra("isToAudioShowActivity", false))
				{
					// If the current screen is already the audio show activity for the same room
					// id (0 when the extra is absent), only a toast is shown and no navigation
					// happens.
					if(owner.context instanceof AudioShowActivity
							&& ((AudioShowActivity)owner.context).getRoomId() == intent.getIntExtra("roomid", 0))
					{
						Toast.makeText(owner.context, "您已在该房间", Toast.LENGTH_SHORT).show();
						return;
					}
					RoomEnterHelper enter = new RoomEnterHelper();
					enter.enterRoomFromIntent(owner.context,  intent);
					return;
				}
				owner.context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
