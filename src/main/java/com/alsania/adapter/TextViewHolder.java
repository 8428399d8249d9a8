/*
 * Caches the single label view of a TextListAdapter3 row.
 */
package com.alsania.adapter;

import android.widget.TextView;

class TextViewHolder{
	final TextListAdapter3 adapter;
	TextView label;
	
	TextViewHolder(TextListAdapter3 adapter) {
		this.adapter = adapter;
	}
	
}
