/*
 * Holds the child views of one seat row, so SeatListAdapter can rebind a recycled row without new
 * findViewById calls. It is stored as the row's tag.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SeatViewHolder {
	ImageView avatarImage;
	TextView tagText;
	ImageView sideImage;
	ImageView stateImage;
	ImageView firstSeatIcon;
	ImageView bottomImage;
	ImageView giftImage;
	TextView seatName;
	TextView seatTitle;
	TextView statusBadge;
	TextView statusText;
	
	RelativeLayout rootLayout;
	/**
	 * All eleven slot layouts receive the same seat item as their tag, plus the shared click
	 * listener.
	 */
	RelativeLayout slotLayout1;
	RelativeLayout slotLayout2;
	RelativeLayout slotLayout3;
	RelativeLayout slotLayout4;
	RelativeLayout slotLayout5;
	RelativeLayout slotLayout6;
	RelativeLayout slotLayout7;
	RelativeLayout slotLayout8;
	RelativeLayout slotLayout9;
	RelativeLayout slotLayout10;
	RelativeLayout slotLayout11;
	
	/**
	 * Each status branch in SeatListAdapter makes at most one of these four panels visible, and
	 * empty seats hide all four.
	 */
	LinearLayout statusLayout1;
	LinearLayout statusLayout2;
	LinearLayout statusLayout3;
	LinearLayout statusLayout4;
}
