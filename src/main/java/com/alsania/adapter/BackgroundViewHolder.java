/*
 * Holds the icon view of one BackgroundAdapter cell so that reused cells skip findViewById.
 */
package com.alsania.adapter;

import android.widget.ImageView;

class BackgroundViewHolder {
    ImageView icon;
    final BackgroundAdapter owner;

    BackgroundViewHolder(BackgroundAdapter backgroundadapter) {
        owner = backgroundadapter;
    }
}
