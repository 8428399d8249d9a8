/*
 * Caches the views of both cells in one PairItemAdapter row, so getView can rebind a recycled row
 * without looking them up again.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PairViewHolder {
	final PairItemAdapter adapter;

	RelativeLayout leftContainer;
	ImageView leftCover;
	ImageView leftBadge;
	TextView leftTitle;
	TextView leftValidity;
	LinearLayout leftTagLayout;
	TextView leftButton1;
	TextView leftButton2;

	/**
	 * Right-cell views mirror the left set and serve the second item of the row.
	 */
	RelativeLayout rightContainer;
	ImageView rightCover;
	ImageView rightBadge;
	TextView rightTitle;
	TextView rightValidity;
	LinearLayout rightTagLayout;
	TextView rightButton1;
	TextView rightButton2;




	PairViewHolder(PairItemAdapter adapter) {
		this.adapter = adapter;
	}
}
