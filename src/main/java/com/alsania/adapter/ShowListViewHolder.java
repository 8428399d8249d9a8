/*
 * Holds the child views of one ShowListAdapter row, found once at inflate time and kept as the
 * row's tag. A header fills only the podium fields and a list row only the list fields, so the
 * other group stays null.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.view.ArmyBadgeView;

class ShowListViewHolder
{
	ArmyBadgeView secondBadge;
	ArmyBadgeView firstBadge;
	ArmyBadgeView thirdBadge;

	ImageView secondAvatar;
	ImageView firstAvatar;
	ImageView thirdAvatar;

	TextView secondNameText;
	TextView thirdNameText;
	TextView firstNameText;
	
	TextView secondRankText;
	TextView thirdRankText;
	TextView firstRankText;
	
	TextView secondCountText;
	TextView thirdCountText;
	TextView firstCountText;
	
	RelativeLayout secondContainer;
	RelativeLayout firstContainer;
	RelativeLayout thirdContainer;
	
	TextView listIndexText;
	TextView listNameText;
	TextView listCountText;
	ImageView listAvatar;
	ArmyBadgeView listBadge;

	/**
	 * Passed in by every constructor call in ShowListAdapter.
	 */
	final ShowListAdapter adapter;

	ShowListViewHolder(ShowListAdapter adapter) {
		this.adapter = adapter;
	}
}
