/*
 * Holds the icon and label views of one image-and-text row, stored as the row's tag for reuse.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageTextViewHolder {
    ImageView icon;
    TextView label;
    final ImageTextAdapter adapter;

    ImageTextViewHolder(ImageTextAdapter imageTextAdapter) {
        adapter = imageTextAdapter;
    }
}
