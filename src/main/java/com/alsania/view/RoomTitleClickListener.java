/*
 * Opens RoomListActivity for a theme section when its title is tapped. It passes the section's id
 * and title through RoomListActivity.createIntent and starts the intent from the title item's
 * context.
 */
package com.alsania.view;

import android.content.Intent;
import android.view.View;

import com.alsania.show.model.SectionBundle;
import com.alsania.ui.RoomListActivity;

class RoomTitleClickListener implements View.OnClickListener {

	final RoomThemeTitleItem item;
	private SectionBundle titleInfo;

	public RoomTitleClickListener(RoomThemeTitleItem item, SectionBundle titleInfo) {
		this.item = item;
		this.titleInfo = titleInfo;
	}

	@Override
	public void onClick(View v) {
		Intent intent = RoomListActivity.createIntent(item.getContext(), titleInfo.id, titleInfo.title);
		item.getContext().startActivity(intent);
	}
}
