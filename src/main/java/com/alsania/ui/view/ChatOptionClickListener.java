/*
 * Handles a tap on a preset chat option. It hides the option layout, then sends the option's
 * message text along with the option's id. If the settings cache denies permission "4" for this
 * user and target, it shows a limit dialog instead.
 */
package com.alsania.ui.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alsania.utils.ProfileOptions;
import com.alsania.utils.Utils;

class ChatOptionClickListener implements AdapterView.OnItemClickListener{
	final AudioShowChatView panel;
	final LinearLayout layout;
	ChatOptionClickListener(AudioShowChatView panel,LinearLayout layout){
		this.panel=panel;
		this.layout=layout;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The layout is hidden even when the tap ends up sending nothing.
		layout.setVisibility(View.GONE);
		String columnMessage = panel.emoticonList.get(position).getMessage();
		// Options whose text is null or empty send nothing.
		if (columnMessage == null || columnMessage.equals(""))
			return;
			if (!panel.settingsCache.isAllowed("4",panel.currentUser.getUserId(),
					panel.targetUid)) {
				// The dialog text comes from limit template 116, filled with the chat type, the
				// user name and the current VIP level.
				Utils.showDialog(
						panel.activity,
						panel.settingsCache.getLimitText(116,
								panel.chatType, panel.currentUser.getName(),
								"" + panel.screenHelper.getVipLevel()),
						ProfileOptions.defaultLabel,
						panel.activity.getString(2131362593));
			} else {
				panel.sendTextMessage(columnMessage, panel.emoticonList.get(position).getId());
			}
	}
}
