/*
 * Caches the screen's pixel size in static fields when init is called with an activity. Every
 * field reads 0 until then.
 */
package com.alsania.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenSize {
    public static int gridWidth;
    public static int screenWidth;
    public static int screenHeight;

    public static void init(Activity act) {
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Integer division happens first; for example, a width of 1080 gives 1080 / 5 = 216, times
        // 3 = 648.
        gridWidth = screenWidth / 5 * 3;
    }
}
