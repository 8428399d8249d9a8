/*
 * Row holder for ShuffledPhotoAdapter: a thumbnail, an image container, the photo itself, a count
 * label and a badge.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PhotoItemHolder {
    public ImageView photoView;
    public RelativeLayout container;
    public ImageView imageView;
    public TextView countView;
    public ImageView badgeView;
    final ShuffledPhotoAdapter owner;

    PhotoItemHolder(ShuffledPhotoAdapter owner) {
        this.owner = owner;
    }
}
