package com.alsania.utils;

import android.graphics.Bitmap;

/** The bitmap helpers under the name the app's callers use: the base module's scaling and Utils' circle crop. */
public class BitmapUtils extends com.sjbase.util.BitmapUtils {

    public static Bitmap cropCircle(Bitmap bitmap) {
        return Utils.cropCircle(bitmap);
    }
}
