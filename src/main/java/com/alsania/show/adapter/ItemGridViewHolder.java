/*
 * Caches a face cell's icon and clickable container for ItemGridAdapter's recycled views.
 */
package com.alsania.show.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

class ItemGridViewHolder {

	ItemGridViewHolder(ItemGridAdapter adapter) {
		owner = adapter;
	}

	final ItemGridAdapter owner;
	ImageView icon;

	RelativeLayout container;

}
