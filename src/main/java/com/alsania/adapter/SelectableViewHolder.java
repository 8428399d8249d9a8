package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the layout, image and text views of one selectable list row, stored as the row's tag.
 */
class SelectableViewHolder {
	final SelectableListAdapter adapter;
	LinearLayout layout;
	ImageView image;
	TextView text;

	SelectableViewHolder(SelectableListAdapter adapter) {
		this.adapter = adapter;
	}

}
