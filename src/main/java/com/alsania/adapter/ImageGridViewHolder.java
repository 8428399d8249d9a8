/*
 * Holds the views of both cells of one image grid row, looked up once at inflation and stored as
 * the row's tag, so rebinding a recycled row skips repeated findViewById calls; it also keeps the
 * adapter that created it.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ImageGridViewHolder 
{
	RelativeLayout leftContainer;
	ImageView leftCover;
	ImageView leftBadge;
	TextView leftTitle;
	LinearLayout leftBottomBar;
    TextView leftDetailButton;
    TextView leftMoreButton;
    
    RelativeLayout rightContainer;
    ImageView rightCover;
    ImageView rightBadge;
	TextView rightTitle;
	LinearLayout rightBottomBar;
    TextView rightDetailButton;
    TextView rightMoreButton;
    
    final ImageGridAdapter adapter;
    
    ImageGridViewHolder(ImageGridAdapter adapter) {
    	this.adapter = adapter;
	}
}
