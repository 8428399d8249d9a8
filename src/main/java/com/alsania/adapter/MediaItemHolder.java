/*
 * Holds the views of one MediaGridAdapter row; it is created once per inflated row and stored as
 * the row's tag. Each cell has a cover, name, badge, play icon, description and counts; only the
 * left cell has rowContainerLeft, which the upload cell hides.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MediaItemHolder {
	final MediaGridAdapter adapter;
	RelativeLayout rowLeft;
	LinearLayout rowContainerLeft;
	ImageView coverLeft;
	TextView nameLeft;
	ImageView badgeLeft;
	ImageView playLeft;
	TextView descLeft;
	TextView viewCountLeft;
	TextView likeCountLeft;
	RelativeLayout rowRight;
	ImageView coverRight;
	TextView nameRight;
	ImageView badgeRight;
	ImageView playRight;
	TextView descRight;
	TextView viewCountRight;
	TextView likeCountRight;

	MediaItemHolder(MediaGridAdapter adapter) {
		this.adapter = adapter;
	}

}
