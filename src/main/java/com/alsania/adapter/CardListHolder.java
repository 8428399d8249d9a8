/*
 * Caches the child views of one two-card row, a left and a right set each holding container,
 * image, badge, description, validity, button strip and two buttons, so that
 * CardListAdapter2.getView can rebind a recycled row from the view's tag.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CardListHolder {
	final CardListAdapter2 adapter;
	CardListHolder(CardListAdapter2 adapter) {
		this.adapter = adapter;
	}
	
	RelativeLayout leftContainer;
	ImageView leftImage;
	TextView leftUsedBadge;
	TextView leftDescView;
	TextView leftValidityView;
	LinearLayout leftButtonsLayout;
	TextView leftCancelButton;
	TextView leftUseButton;
	
	RelativeLayout rightContainer;
	ImageView rightImage;
	TextView rightUsedBadge;
	TextView rightDescView;
	TextView rightValidityView;
	LinearLayout rightButtonsLayout;
	TextView rightCancelButton;
	TextView rightUseButton;
	
  
}
