/*
 * Holds the row views that ArmyMemberAdapter.getView looks up once at inflation, so recycled rows
 * are filled without new lookups.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.view.ArmyBadgeView;

/**
 * 军团成员列表项ViewHolder
 * 
 */
class ArmyMemberViewHolder {

	final ArmyMemberAdapter adapter;
	ImageView avatarView;
	ImageView badgeIcon;// 角标
	ArmyBadgeView armyBadgeView;
	TextView nameView;
	TextView levelView;
	TextView rankView;
	TextView actionView;

	ArmyMemberViewHolder(ArmyMemberAdapter adapter) {
		this.adapter = adapter;
	}
}
