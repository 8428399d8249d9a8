/*
 * Per-row cache of a managed-room row's child views, filled once when the row is inflated and kept
 * in the row's tag.
 */
package com.alsania.view;

import android.widget.ImageView;
import android.widget.TextView;

public class ManageRoomViewHolder {
	final ManageRoomAdapter owner;

	public ManageRoomViewHolder(ManageRoomAdapter owner) {
		this.owner = owner;
	}

	TextView nameView;
	ImageView avatarView;
	TextView countView;
	TextView actionView1;
	TextView actionView2;
	ImageView vipView;
	ImageView rankView;
}
