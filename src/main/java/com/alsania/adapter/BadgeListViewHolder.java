/*
 * Holds the name, badge and count TextViews of one badge list row, cached in the row's tag.
 */
package com.alsania.adapter;

import android.widget.TextView;

class BadgeListViewHolder {
	final BadgeListAdapter adapter;

	BadgeListViewHolder(BadgeListAdapter adapter) {
		this.adapter = adapter;
	}

	TextView nameView;
	TextView badgeView;
	TextView countView;
}
