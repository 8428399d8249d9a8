/*
 * Row holder with a single avatar ImageView and its owning VideoListAdapter.
 */
package com.alsania.adapter;

import android.widget.ImageView;

class ImageHolder {
    ImageView avatar;
    final VideoListAdapter owner;

    ImageHolder(VideoListAdapter owner) {
        this.owner = owner;
    }
}
