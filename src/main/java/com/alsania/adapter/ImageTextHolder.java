/*
 * Holds one user row's views, looked up once at inflation and stored as the row's tag, so recycled
 * rows skip repeated lookups.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageTextHolder 
{
    ImageView avatar;
    TextView nameText;
    TextView dateText;
    TextView descText;
    TextView valueText; 
    TextView levelText; 
    TextView fanCountText;
    final ImageTextListAdapter adapter;
    
    ImageTextHolder(ImageTextListAdapter adapter) {
		this.adapter = adapter;
	}
}
