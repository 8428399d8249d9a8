package com.sjbase.util;

import android.graphics.Bitmap;

/** Bitmap scaling as the base module's callers name it; com.alsania.utils.BitmapUtils adds to it. */
public class BitmapUtils {

    /** The bitmap scaled to width x height (filtered); null stays null. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return scaleBitmap(bitmap, width, height);
    }

    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        return scaleBitmap(bitmap, width, height);
    }
}
