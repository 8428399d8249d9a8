/*
 * Caches the child views of one gift list row; they are filled once when the row is inflated and
 * reused through the view tag.
 */
package com.alsania.show.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class GiftListViewHolder {

	GiftListViewHolder(GiftListAdapter2 adapter) {
		owner = adapter;
	}
    final GiftListAdapter2 owner;
    ImageView avatar;
    TextView name;
    ImageView badge;
    TextView level;
    TextView count;
    TextView charm;
    TextView time;
    Button chatButton;

}
