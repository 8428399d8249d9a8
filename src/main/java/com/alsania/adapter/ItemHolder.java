/*
 * Holds child view references for a RankListAdapter2 row: six text views plus first, second and
 * third icon and layout slots, with the owning adapter kept in owner; it contains no logic.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

// View references for a list row.
class ItemHolder {
    final RankListAdapter2 owner;

    ItemHolder(RankListAdapter2 owner) {
        this.owner = owner;
    }

    TextView countView;
    TextView titleView;
    TextView subtitleView;
    TextView timeView;
    TextView statusView;
    TextView priceView;
    ImageView firstIcon;
    ImageView secondIcon;
    ImageView thirdIcon;
    LinearLayout firstLayout;
    LinearLayout secondLayout;
    LinearLayout thirdLayout;
}
