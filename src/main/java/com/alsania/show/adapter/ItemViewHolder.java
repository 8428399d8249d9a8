/*
 * Caches the icon and title views of one ShowItemAdapter row.
 */
package com.alsania.show.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	
	ItemViewHolder(ShowItemAdapter adapter) {
		owner = adapter;
	}
	final ShowItemAdapter owner;
	ImageView icon;
	TextView title;

}
