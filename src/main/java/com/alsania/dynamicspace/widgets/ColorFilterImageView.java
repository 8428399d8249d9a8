/*
 * Overrides only setPressed, so the darkening follows every change of the pressed state.
 */
package com.alsania.dynamicspace.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;

/**
 * ImageView that darkens its image while it is pressed.
 */
public class ColorFilterImageView extends ImageView {

    public ColorFilterImageView(Context context) {
        super(context);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            // MULTIPLY with opaque gray scales each color channel down and keeps the image's own
            // transparency.
            setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        } else {
            // Removes any color filter on the view, not only this one.
            clearColorFilter();
        }
    }
}
