/*
 * Holds three text views and two image views for a RankListAdapter2 row, plus its owning adapter;
 * it contains no logic.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.TextView;

// View references for a list row.
class SimpleHolder {
    final RankListAdapter2 owner;

    SimpleHolder(RankListAdapter2 owner) {
        this.owner = owner;
    }

    TextView title;
    TextView description;
    TextView footer;
    ImageView firstIcon;
    ImageView secondIcon;
}
