package com.alsania.utils;

import android.graphics.drawable.GradientDrawable;

import com.alsania.utils.drawable.GradientDrawableUtil;

/**
 * Rounded, bordered backgrounds under the name the gift grids use; GradientDrawableUtil makes them.
 */
public class DrawableFactory extends GradientDrawableUtil {

    /** Radius and stroke width in dp, colours as "#rrggbb". */
    public static GradientDrawable createGradientDrawable(float dpRadius, String fillColor, String strokeColor, float dpStrokeWidth) {
        return (GradientDrawable) getDrawableWithStrokeAndRoundCorner(dpRadius, fillColor, strokeColor, dpStrokeWidth);
    }
}
