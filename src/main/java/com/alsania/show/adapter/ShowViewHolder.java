/*
 * Caches the icon, text and container views of one TimedPropAdapter row and keeps the adapter that
 * created it.
 */
package com.alsania.show.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ShowViewHolder {
	final TimedPropAdapter owner;
	ImageView icon;
	TextView title;
	TextView subtitle;
	TextView tag;
	TextView badge;
	RelativeLayout container;

	ShowViewHolder(TimedPropAdapter owner) {
		this.owner = owner;
	}
}
