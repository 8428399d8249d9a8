/*
 * Caches the three cells of one TripleColumnAdapter row, each with its container, avatar image and
 * title text.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class TripleViewHolder {
	final TripleColumnAdapter adapter;

	RelativeLayout cell1, cell2, cell3;
	ImageView cell1Image, cell2Image, cell3Image;
	TextView cell1Title, cell2Title, cell3Title;

	TripleViewHolder(TripleColumnAdapter adapter) {
		this.adapter = adapter;
	}
}
