/*
 * Caches the single TextView of a cell_text_list row for reuse.
 */
package com.alsania.adapter;

import android.widget.TextView;

class TextListViewHolder2 {
	final TextListAdapter2 adapter;
	
	TextView textView;
	
	TextListViewHolder2 (TextListAdapter2 adapter) {
		this.adapter = adapter;
	}
}
