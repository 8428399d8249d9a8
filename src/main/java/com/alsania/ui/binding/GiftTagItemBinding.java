/*
 * Abstract binding base for a gift item with a description area, expiry text, container, gift
 * picture, second picture, count text and name text. A subclass constructor passes each view in,
 * and the final fields keep them for callers.
 */
package com.alsania.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the gift grid item binding: background, gift picture, tag picture, name, count and expiry text.
 */
public abstract class GiftTagItemBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout descLayout;

    @NonNull
    public final android.widget.TextView expireText;

    @NonNull
    public final android.view.View container;

    @NonNull
    public final android.widget.ImageView image;

    @NonNull
    public final android.widget.ImageView viewUrlImage;

    @NonNull
    public final android.widget.TextView countText;

    @NonNull
    public final android.widget.TextView nameText;

    /**
     * Takes the views in the order descLayout, expireText, container, image, viewUrlImage,
     * countText, nameText. A subclass must pass them in exactly this order: several share a type,
     * so a swap would still compile.
     */
    protected GiftTagItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.constraintlayout.widget.ConstraintLayout descLayout, android.widget.TextView expireText, android.view.View container, android.widget.ImageView image, android.widget.ImageView viewUrlImage, android.widget.TextView countText, android.widget.TextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.descLayout = descLayout;
        this.expireText = expireText;
        this.container = container;
        this.image = image;
        this.viewUrlImage = viewUrlImage;
        this.countText = countText;
        this.nameText = nameText;
    }
}
