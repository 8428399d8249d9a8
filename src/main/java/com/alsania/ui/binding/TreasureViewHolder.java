package com.alsania.ui.binding;

import android.view.View;

/**
 * Base of the treasure (locked) gift cell binding: the same views as a gift cell.
 */
public abstract class TreasureViewHolder extends GiftViewHolder {

    protected TreasureViewHolder(Object _bindingComponent, View _root, int _localFieldCount,
            android.view.View container, android.widget.ImageView image, android.widget.ImageView viewUrlImage,
            android.widget.TextView nameText, android.widget.LinearLayout tagLayout, android.widget.TextView priceText,
            android.widget.TextView countText) {
        super(_bindingComponent, _root, _localFieldCount, container, image, viewUrlImage, nameText, tagLayout,
                priceText, countText);
    }
}
