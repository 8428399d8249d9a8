/*
 * Caches one chooser row's icon and label views for reuse by ChooserAdapter.
 */
package com.alsania.show.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ChooserViewHolder {
	ChooserViewHolder(ChooserAdapter chooseradapter){
		owner = chooseradapter;
	}
	final ChooserAdapter owner;
	ImageView icon;
	TextView label;
}
