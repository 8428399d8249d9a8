/*
 * Caches a SelectableTextAdapter row's label and its parent container, which shows selection.
 */
package com.alsania.adapter;

import android.view.View;
import android.widget.TextView;

class SelectableTextViewHolder{
	final SelectableTextAdapter adapter;
	public TextView label;
	public View container;
	
	SelectableTextViewHolder(SelectableTextAdapter adapter){
		this.adapter = adapter;
	}
}
