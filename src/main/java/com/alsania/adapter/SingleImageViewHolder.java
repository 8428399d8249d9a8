/*
 * Caches a single ImageView for a row built by GalleryAdapter.
 */
package com.alsania.adapter;

import android.widget.ImageView;

class SingleImageViewHolder {
    ImageView image;
    final GalleryAdapter adapter;

    SingleImageViewHolder(GalleryAdapter adapter) {
        this.adapter = adapter;
    }
}
