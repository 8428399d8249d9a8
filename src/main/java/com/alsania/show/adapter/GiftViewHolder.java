/*
 * Caches one gift cell's views, found once in GiftListAdapter.getView, so a recycled cell is
 * rebound without repeating the lookups.
 */
package com.alsania.show.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GiftViewHolder {
	final GiftListAdapter owner;
	ImageView icon;
	TextView name;
	RelativeLayout container;
	View redDot;
	View hotMark;
	View newMark;

	GiftViewHolder(GiftListAdapter owner) {
		this.owner = owner;
	}

}
