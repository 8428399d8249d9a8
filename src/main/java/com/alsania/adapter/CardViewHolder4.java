/*
 * Caches the views of both cells of one grid row so a recycled row is rebound without repeated
 * lookups; it also keeps the adapter that created it.
 */
package com.alsania.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class CardViewHolder4 
{
	RelativeLayout leftContainer;
	TextView leftBadge;
	TextView leftUserTag;
    TextView leftTitle;
    TextView leftValidity;
    TextView leftUseButton;
    TextView leftDetailButton;
    RelativeLayout rightContainer;
    TextView rightBadge;
    TextView rightUserTag;
    TextView rightTitle;
    TextView rightValidity;
    TextView rightUseButton;
    TextView rightDetailButton;
    
    final CardListAdapter5 adapter;
    
    CardViewHolder4(CardListAdapter5 adapter) {
    	this.adapter = adapter;
	}
}
