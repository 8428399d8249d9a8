/*
 * Holds the single ImageView of one gift grid cell for reuse.
 */
package com.alsania.adapter;

import android.widget.ImageView;

public class ImageGridViewHolder3 {
    final ImageGridAdapter3 adapter;
    ImageView image;

    public ImageGridViewHolder3(ImageGridAdapter3 adapter) {
        this.adapter = adapter;
    }
}
