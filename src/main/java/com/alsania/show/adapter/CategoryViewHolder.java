/*
 * Caches one category row's icon and label views so getView skips repeated lookups.
 */
package com.alsania.show.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryViewHolder {
	CategoryViewHolder(CategoryAdapter categoryadapter){
		owner = categoryadapter;
	}
	final CategoryAdapter owner;
	ImageView icon;
	TextView label;
}
