package com.alsania.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the gift grid cell (show_gift_grid_item) binding: the cell, gift image, name, price, count, tag row and
 * the corner image a gift's view url shows.
 */
public abstract class GiftViewHolder extends ViewDataBinding {
    public final android.widget.RelativeLayout container;
    public final android.widget.ImageView image;
    public final android.widget.TextView nameText;
    public final android.widget.TextView priceText;
    public final android.widget.TextView countText;
    public final android.widget.LinearLayout tagLayout;
    public final android.widget.ImageView viewUrlImage;

    protected GiftViewHolder(Object bindingComponent, View root, int localFieldCount,
            android.widget.RelativeLayout container, android.widget.ImageView image, android.widget.TextView nameText, android.widget.TextView priceText, android.widget.TextView countText, android.widget.LinearLayout tagLayout, android.widget.ImageView viewUrlImage) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.image = image;
        this.nameText = nameText;
        this.priceText = priceText;
        this.countText = countText;
        this.tagLayout = tagLayout;
        this.viewUrlImage = viewUrlImage;
    }
}
