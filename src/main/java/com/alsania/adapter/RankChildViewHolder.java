/*
 * Caches the avatar, rank label, name, badge, count and row layout of one child row in the ranking
 * list, kept as the view's tag.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class RankChildViewHolder {
    ImageView avatar;
    TextView rank;
    TextView name;
    ImageView badge;
    TextView count;
    RelativeLayout row;
    final RankListAdapter4 adapter;

    RankChildViewHolder(RankListAdapter4 rankListAdapter4) {
        adapter = rankListAdapter4;
    }
}
