/*
 * Holds the title, duration, cover, subtitle and count views of one album row, with the
 * UserListAdapter passed to its constructor.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumViewHolder {
	final UserListAdapter adapter;
	TextView title;
	TextView duration;
	ImageView cover;
	TextView subtitle;
	TextView viewCount;
	TextView likeCount;

	AlbumViewHolder(UserListAdapter adapter) {
		this.adapter = adapter;
	}
}
