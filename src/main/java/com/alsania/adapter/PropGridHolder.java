/*
 * Holds references to the views of one two-cell row: a left and a right cell, each with a
 * container, image, status label, expire label, action button and name view, tied to the
 * PropGridAdapter it was created for.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PropGridHolder {
	final PropGridAdapter adapter;
	PropGridHolder(PropGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	RelativeLayout leftContainer;
	ImageView leftImage;
	TextView leftStatusLabel;
	TextView leftExpireLabel;
	TextView leftActionButton;
	TextView leftNameView;
	
	RelativeLayout rightContainer;
	ImageView rightImage;
	TextView rightStatusLabel;
	TextView rightExpireLabel;
	TextView rightActionButton;
	TextView rightNameView;
  
}
