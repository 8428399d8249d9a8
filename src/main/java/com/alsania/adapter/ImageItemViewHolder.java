/*
 * Caches the icon, title, subtitle and separator views of one ImageItemAdapter row, kept as the
 * row's tag for reuse.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageItemViewHolder {
    ImageView icon;
    TextView title;
    TextView subtitle;
    ImageView separator;
    final ImageItemAdapter imageItemAdapter;

    ImageItemViewHolder(ImageItemAdapter imageItemAdapter) {
        this.imageItemAdapter = imageItemAdapter;
    }
}
