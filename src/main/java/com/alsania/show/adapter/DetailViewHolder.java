/*
 * Caches a gift pack row's icon and count label for GiftDetailAdapter's recycled rows.
 */
package com.alsania.show.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DetailViewHolder {

	DetailViewHolder(GiftDetailAdapter adapter) {
		owner = adapter;
	}

	final GiftDetailAdapter owner;
    public ImageView icon;
    public TextView label;

}
