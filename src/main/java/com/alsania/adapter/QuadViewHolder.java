/*
 * Caches the four photo views and their duration labels of one QuadColumnAdapter row for reuse on
 * recycling.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class QuadViewHolder {
	final QuadColumnAdapter adapter;

	ImageView photo1, photo2, photo3, photo4;
	TextView duration1, duration2, duration3, duration4;

	QuadViewHolder(QuadColumnAdapter adapter) {
		this.adapter = adapter;
	}
}
