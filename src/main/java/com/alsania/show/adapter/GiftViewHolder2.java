/*
 * Holds an icon and a RelativeLayout for one cell, with a back-reference to its GiftGridAdapter.
 */
package com.alsania.show.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

class GiftViewHolder2 {

    GiftViewHolder2(GiftGridAdapter adapter){
        this.adapter = adapter;
    }
    final GiftGridAdapter adapter;

    ImageView icon;
    RelativeLayout label;

}
