/*
 * Cached child views for one PhotoListAdapter row, kept as its tag: two photo frames, each with an
 * image and a praise count; frames 3 and 4 are fetched only to be hidden.
 */
package com.alsania.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

// View references for a photo-grid cell.
class PhotoListHolder {
    final PhotoListAdapter owner;

    PhotoListHolder(PhotoListAdapter owner) {
        this.owner = owner;
    }

    FrameLayout frame1;
    FrameLayout frame2;
    FrameLayout frame3;
    FrameLayout frame4;
    ImageView photo1;
    ImageView photo2;
    TextView count1;
    TextView count2;
}
