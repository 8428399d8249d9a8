/*
 * Caches the cover ImageView of one grid cell so recycled cells avoid repeated view lookups.
 */
package com.alsania.adapter;

import android.widget.ImageView;

class ImageGridViewHolder2 {
    ImageView cover;
    final ImageGridAdapter2 adapter;

    ImageGridViewHolder2(ImageGridAdapter2 imageGridAdapter2) {
        adapter = imageGridAdapter2;
    }
}
