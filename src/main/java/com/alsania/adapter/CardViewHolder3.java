/*
 * Caches the six child views of one card row so getView can rebind a recycled row without repeated
 * lookups.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CardViewHolder3 {
	final CardListAdapter4 adapter;

	CardViewHolder3(CardListAdapter4 adapter) {
		this.adapter = adapter;
	}

	ImageView leftImage, rightImage;
	TextView title, subtitle;
	TextView monthText, dayText;
}
