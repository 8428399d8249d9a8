package com.alsania.utils;

import android.graphics.Bitmap;

/** Scales a downloaded picture to the size of the animation slot it replaces. */
public class BitmapScaler {

    /** The bitmap at width x height (filtered); the bitmap itself when it is null or a size is not positive. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
