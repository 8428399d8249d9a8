/*
 * Keeps one inflated blacklist row's five views, so a recycled row is filled without new lookups.
 */
package com.alsania.ui;

import android.widget.ImageView;
import android.widget.TextView;

class BlacklistViewHolder {
    final BlacklistAdapter adapter;
    TextView ageView;
    TextView cityView;
    TextView detailView;
    ImageView iconView;
    TextView nameView;

    BlacklistViewHolder(BlacklistAdapter adapter) {
        this.adapter = adapter;
    }
}
