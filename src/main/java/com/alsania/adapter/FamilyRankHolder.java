/*
 * Groups view references for four member slots, each made of a layout, an avatar, a name text and
 * a badge, together with the FamilyMemberGridAdapter passed to its constructor. The fields are
 * package-private and start null until they are assigned.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class FamilyRankHolder {
	final FamilyMemberGridAdapter adapter;

	RelativeLayout firstLayout;
	ImageView firstAvatar;
	TextView firstName;
	ImageView firstBadge;
	RelativeLayout secondLayout;
	ImageView secondAvatar;
	TextView secondName;
	ImageView secondBadge;
	RelativeLayout thirdLayout;
	ImageView thirdAvatar;
	TextView thirdName;
	ImageView thirdBadge;
	RelativeLayout fourthLayout;
	ImageView fourthAvatar;
	TextView fourthName;
	ImageView fourthBadge;

	FamilyRankHolder(FamilyMemberGridAdapter adapter) {
		this.adapter = adapter;
	}
}
