/*
 * Holds the name text and checkbox of one reward task row, cached on the row's tag.
 */
package com.alsania.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class CheckableViewHolder {
	final CheckableListAdapter adapter;

	CheckableViewHolder(CheckableListAdapter adapter) {
		this.adapter = adapter;
	}
	public TextView nameView;
	public CheckBox checkBox;
}
