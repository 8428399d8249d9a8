/*
 * Caches the four views of an ImageTextAdapter2 row; distanceView shows the item's note.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageTextViewHolder2 {
	final ImageTextAdapter2 adapter;
	
	ImageView photoView;
	TextView nameView;
	TextView timeView;
	TextView distanceView;
	
	ImageTextViewHolder2(ImageTextAdapter2 adapter){
		this.adapter = adapter;
	}
}
