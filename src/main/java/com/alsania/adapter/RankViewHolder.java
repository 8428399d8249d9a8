/*
 * Caches the rank, name, score and level texts plus the avatar and badge images of a RankAdapter
 * row for reuse.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** 
 * 加载列表使用缓存机制 
 */  
class RankViewHolder {
    final RankAdapter owner;
	TextView rankText;
	TextView nameText;
	TextView scoreText;
	TextView levelText;
	ImageView avatar;
	ImageView badge;

	RankViewHolder(final RankAdapter owner) {
	    this.owner = owner;
    }
}
