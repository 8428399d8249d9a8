/*
 * Caches three image views and three text views of a RankListAdapter row for reuse through the
 * view tag.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 加载列表使用缓存机制
 */
class RankListViewHolder {
    final RankListAdapter owner;
	ImageView avatar, badge, rankBadge;
	TextView rankText, nameText, scoreText;

	RankListViewHolder(final RankListAdapter adapter) {
	    this.owner = adapter;
	}

}
