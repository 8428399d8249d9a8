/*
 * Holds the views of one feed row so FeedAdapter.getView can rebind a recycled row without calling
 * findViewById again.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class FeedHolder {
    LinearLayout layout;
    ImageView image;
    TextView title;
    TextView subtitle;
    TextView typeLabel;
    ImageView photo;
    ImageView videoIcon;
    TextView duration;

    final FeedAdapter owner;
    FeedHolder(final FeedAdapter owner){
       this.owner = owner;
    }
}
