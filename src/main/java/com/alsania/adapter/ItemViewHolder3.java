/*
 * Caches the badge, the icon and the five text views of one ItemListAdapter2 row, so they are
 * looked up only at inflation.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder3 {
    final ItemListAdapter2 adapter;
    ImageView badge;
    ImageView icon;
    TextView priceView;
    TextView titleView;
    TextView timeView;
    TextView noteView;
    TextView amountView;

    ItemViewHolder3(ItemListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
