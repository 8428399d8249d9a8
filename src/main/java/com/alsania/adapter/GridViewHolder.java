/*
 * Caches one grid row's views: the row layout, and for each of its four slots the cell container,
 * image and title, so ItemGridAdapter.getView can refill recycled rows directly.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GridViewHolder {
    final ItemGridAdapter adapter;

    GridViewHolder(ItemGridAdapter adapter) {
        this.adapter = adapter;
    }

    LinearLayout row;
    RelativeLayout cell1;
    ImageView image1;
    TextView title1;
    RelativeLayout cell2;
    ImageView image2;
    TextView title2;
    RelativeLayout cell3;
    ImageView image3;
    TextView title3;
    RelativeLayout cell4;
    ImageView image4;
    TextView title4;
}
