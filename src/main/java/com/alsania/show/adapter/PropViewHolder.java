/*
 * Keeps the views of one grid cell so they are found once and reused, together with the adapter
 * that made it.
 */
package com.alsania.show.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PropViewHolder {
	final PropGridAdapter adapter;
	ImageView icon;
	ImageView selectedMark;
	LinearLayout container;
	TextView nameText;
	TextView coinText;
	TextView countText;
	
	PropViewHolder(PropGridAdapter adapter) {
		this.adapter = adapter;
	}

}
