/*
 * Caches the views of one rank list row, so RankListAdapter.getView looks them up once per
 * inflation. topRankText is set only in rows inflated for the light layout.
 */
package com.alsania.view;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	
	final RankListAdapter adapter;
	
	public ViewHolder(RankListAdapter adapter){
		this.adapter = adapter;
	}

	TextView rankText;
	TextView nameText;
	TextView valueText;
	ImageView avatarView;
	TextView topRankText;
	ImageView badgeView;
	ImageView levelBadge;
	ImageView tagBadge;
	ImageView statusBadge;
	TextView infoText;
	ImageView iconView;
	
	
}
