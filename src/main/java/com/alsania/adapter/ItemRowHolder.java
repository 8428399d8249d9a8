/*
 * Caches the views of one BundleAdapter row: three cells, numbered row1 to row3, each with a
 * layout, image, name, price and days view.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemRowHolder {
    final BundleAdapter owner;
	ImageView row1Image;
	TextView row1Name;
	TextView row1Price;
	TextView row1Days;
	RelativeLayout row1Layout;
	ImageView row2Image;
	TextView row2Name;
	TextView row2Price;
	TextView row2Days;
	TextView row3Days;
	RelativeLayout row2Layout;
	RelativeLayout row3Layout;
	ImageView row3Image;
	TextView row3Name;
	TextView row3Price;

    ItemRowHolder(BundleAdapter owner) {
        this.owner = owner;
    }
}
