/*
 * Caches the name, letter header, badge, suffix and divider views of one contact row.
 */
package com.alsania.adapter;

import android.widget.TextView;

final class IndexedListViewHolder {
	TextView letterView;
	TextView nameView;
	TextView letterBadge;
	TextView letterSuffix;
	TextView dividerView;
}
