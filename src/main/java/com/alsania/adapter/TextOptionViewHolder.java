package com.alsania.adapter;

import android.widget.TextView;

/**
 * Caches the single label TextView of one text option row.
 */
class TextOptionViewHolder {
	final TextOptionAdapter adapter;

	TextOptionViewHolder(TextOptionAdapter adapter) {
		this.adapter = adapter;
	}

	TextView label;
}
