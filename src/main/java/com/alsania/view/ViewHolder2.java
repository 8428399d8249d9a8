/*
 * Caches the views of one show_grid_item row so that ShowGridAdapter can rebind the row without
 * looking them up again.
 */
package com.alsania.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder2 {
    ImageView iconView;
    TextView nameView, countView, costView, hintView;
    LinearLayout container;
    final ShowGridAdapter adapter;

    ViewHolder2(ShowGridAdapter adapter) {
        this.adapter = adapter;
    }
}
