/*
 * Holds one row's image and five text views, plus the ListItemAdapter that created it, for reuse
 * across getView calls.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** 
 * 加载列表使用缓存机制 
 */  
class ItemViewHolder {  
	final ListItemAdapter owner;
    ImageView image;
    TextView title;
    TextView subtitle;
    TextView score;
    TextView status;
    TextView rank;

    ItemViewHolder(final ListItemAdapter owner) {
        this.owner = owner;
    }
}
