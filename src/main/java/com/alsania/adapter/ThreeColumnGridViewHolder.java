package com.alsania.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the layout, avatar, badge and name views of each of the three cells in a grid row, so
 * ThreeColumnGridAdapter can bind a recycled row without repeated findViewById calls.
 */
class ThreeColumnGridViewHolder {

	final ThreeColumnGridAdapter adapter;

	ThreeColumnGridViewHolder(ThreeColumnGridAdapter adapter) {
		this.adapter = adapter;
	}

	FrameLayout cell1Layout;
	ImageView cell1Badge;
	ImageView cell1Image;
	TextView cell1Name;

	FrameLayout cell2Layout;
	ImageView cell2Badge;
	ImageView cell2Image;
	TextView cell2Name;

	FrameLayout cell3Layout;
	ImageView cell3Badge;
	ImageView cell3Image;
	TextView cell3Name;
}
