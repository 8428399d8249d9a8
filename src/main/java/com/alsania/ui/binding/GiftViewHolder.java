package com.alsania.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the gift grid cell bindings: background, gift picture, overlay picture, name, price with
 * its tag row, and count.
 */
public abstract class GiftViewHolder extends ViewDataBinding {
    @NonNull
    public final android.view.View container;

    @NonNull
    public final android.widget.ImageView image;

    @NonNull
    public final android.widget.ImageView viewUrlImage;

    @NonNull
    public final android.widget.TextView nameText;

    @NonNull
    public final android.widget.LinearLayout tagLayout;

    @NonNull
    public final android.widget.TextView priceText;

    @NonNull
    public final android.widget.TextView countText;

    protected GiftViewHolder(Object _bindingComponent, View _root, int _localFieldCount,
            android.view.View container, android.widget.ImageView image, android.widget.ImageView viewUrlImage,
            android.widget.TextView nameText, android.widget.LinearLayout tagLayout, android.widget.TextView priceText,
            android.widget.TextView countText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.image = image;
        this.viewUrlImage = viewUrlImage;
        this.nameText = nameText;
        this.tagLayout = tagLayout;
        this.priceText = priceText;
        this.countText = countText;
    }
}
