/*
 * Caches the views of one grid row, grouped into left, middle and right cells, so
 * PropGridAdapter2.getView looks them up once per inflated row and reuses them through the view
 * tag, keeping a reference to the adapter that built it.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PropViewHolder {
	final PropGridAdapter2 adapter;

	PropViewHolder(PropGridAdapter2 adapter) {
		this.adapter = adapter;
	}

	LinearLayout leftRow;
	RelativeLayout leftCell;
	ImageView leftIcon;
	ImageView leftBadge;
	ImageView leftSelected;
	TextView leftName;
	TextView leftPrice;
	RelativeLayout leftFooter;

	LinearLayout middleRow;
	RelativeLayout middleCell;
	ImageView middleIcon;
	ImageView middleBadge;
	ImageView middleSelected;
	TextView middleName;
	TextView middlePrice;
	RelativeLayout middleFooter;

	LinearLayout rightRow;
	RelativeLayout rightCell;
	ImageView rightIcon;
	ImageView rightBadge;
	ImageView rightSelected;
	TextView rightName;
	TextView rightPrice;
	RelativeLayout rightFooter;
	LinearLayout rightExtra;
}
