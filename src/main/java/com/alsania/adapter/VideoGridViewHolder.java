/*
 * Caches the views of one two-tile video row: for each tile a layout, info bar, cover, icon,
 * badge, title, play and comment counts and label, suffixed 1 or 2.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class VideoGridViewHolder {

    RelativeLayout itemLayout1, itemLayout2;
    LinearLayout infoLayout1, infoLayout2;
    ImageView cover1, cover2, icon1, icon2, badge1, badge2;
    TextView title1, title2, playCount1, playCount2, commentCount1, commentCount2, label1, label2;
    
    
    final VideoGridAdapter adapter;

    VideoGridViewHolder(VideoGridAdapter adapter) {
        this.adapter = adapter;
    }

}
