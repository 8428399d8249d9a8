/*
 * Caches the views of one GuardAdapter row so that getView looks them up only once per inflated
 * row. The row1, row2 and row3 groups belong to the cells that show items 3n, 3n+1 and 3n+2. Each
 * group has a layout, image, frame, selection mark, name, price and days view.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GuardItemViewHolder {
    final GuardAdapter owner;
    LinearLayout root;
    RelativeLayout row1Layout;
    ImageView row1Image;
    ImageView row1Frame;
    ImageView row1Selected;
    TextView row1Name;
    TextView row1Price;
    TextView row1Days;
    RelativeLayout row2Layout;
    ImageView row2Image;
    ImageView row2Frame;
    ImageView row2Selected;
    TextView row2Name;
    TextView row2Price;
    TextView row2Days;
    RelativeLayout row3Layout;
    ImageView row3Image;
    ImageView row3Frame;
    ImageView row3Selected;
    TextView row3Name;
    TextView row3Price;
    TextView row3Days;

    GuardItemViewHolder(GuardAdapter owner) {
        this.owner = owner;
    }
}
