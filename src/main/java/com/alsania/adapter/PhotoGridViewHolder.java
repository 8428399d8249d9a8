/*
 * Caches the views of one three-cell photo row: for each cell a frame, cover, icon, praise count
 * and duration text, suffixed 1 to 3.
 */
package com.alsania.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class PhotoGridViewHolder {
    
    FrameLayout frame1;
    FrameLayout frame2;
    FrameLayout frame3;
    
    ImageView cover1, icon1, cover2, icon2, cover3, icon3;
    TextView count1, count2, count3;
    TextView duration1,duration2,duration3;
        
    final PhotoGridAdapter2 adapter;

    PhotoGridViewHolder(PhotoGridAdapter2 adapter) {
        this.adapter = adapter;
    }

}
