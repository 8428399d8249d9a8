/*
 * Caches the child views of one gift grid cell so GiftGridAdapter.getView can rebind a recycled
 * cell without looking them up again.
 */
package com.alsania.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Grid项目ViewHolder
 *
 */
class GridItemHolder{
    final GiftGridAdapter adapter;

    GridItemHolder(GiftGridAdapter adapter) {
        this.adapter=adapter;
    }
    public ImageView icon;
    ImageView vipIcon;
    LinearLayout container;
    ImageView avatar;
    TextView nameText;
    TextView coinText;
    TextView countText;

}
