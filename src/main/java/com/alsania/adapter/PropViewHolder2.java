/*
 * Caches the views of one grid row's three cells, each with a layout, icon, VIP tag, check mark,
 * name, price and days. PropGridAdapter3.getView looks them up once per inflated row and then
 * reuses them through the row's tag.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PropViewHolder2 {
	RelativeLayout rowLeftLayout;
	ImageView rowLeftIcon;
	ImageView rowLeftTag;
	ImageView rowLeftCheck;
	TextView rowLeftName;
	TextView rowLeftPrice;
	TextView rowLeftDays;
	RelativeLayout rowMidLayout;
	ImageView rowMidIcon;
	ImageView rowMidTag;
	ImageView rowMidCheck;
	TextView rowMidName;
	TextView rowMidPrice;
	TextView rowMidDays;
	RelativeLayout rowRightLayout;
	ImageView rowRightIcon;
	ImageView rowRightTag;
	ImageView rowRightCheck;
	TextView rowRightName;
	TextView rowRightPrice;
	TextView rowRightDays;
	final PropGridAdapter3 owner;
	PropViewHolder2(PropGridAdapter3 adapter) {
		owner = adapter;
	}
}
