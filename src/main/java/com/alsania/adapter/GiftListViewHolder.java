/*
 * Keeps the row layout and, for each of the four cells, its container, image, VIP badge, name,
 * detail and count views. GiftListAdapter uses it to rebind a reused row without findViewById, and
 * it also keeps the adapter that made it.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GiftListViewHolder {
    LinearLayout row;
    RelativeLayout cell0Container;
    ImageView cell0Image;
    ImageView cell0Badge;
    TextView cell0Name;
    TextView cell0Detail;
    TextView cell0Count;
    RelativeLayout cell1Container;
    ImageView cell1Image;
    ImageView cell1Badge;
    TextView cell1Name;
    TextView cell1Detail;
    TextView cell1Count;
    RelativeLayout cell2Container;
    ImageView cell2Image;
    ImageView cell2Badge;
    TextView cell2Name;
    TextView cell2Detail;
    TextView cell2Count;
    RelativeLayout cell3Container;
    ImageView cell3Image;
    ImageView cell3Badge;
    TextView cell3Name;
    TextView cell3Detail;
    TextView cell3Count;

    final GiftListAdapter adapter;

    GiftListViewHolder(GiftListAdapter giftListAdapter) {
        this.adapter = giftListAdapter;
    }
}
