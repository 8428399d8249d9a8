/*
 * Caches the views of one ranking group header: avatar, rank number, level icon, name, badge,
 * count, subtitle and expand indicator.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 排行榜的缓存类
 */
class RankGroupViewHolder {
    ImageView avatar;
    TextView rankNumber;
    ImageView levelIcon;
    TextView name;
    ImageView badge;
    TextView countText;
    TextView subtitle;
    ImageView selectIcon;
    final RankListAdapter4 adapter;

    RankGroupViewHolder(RankListAdapter4 rankListAdapter4) {
        adapter = rankListAdapter4;
    }
}
