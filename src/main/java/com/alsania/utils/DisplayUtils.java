/*
 * Caches the screen size from an Activity's default display in static fields, plus a panel width
 * of three fifths of the screen width; init must run before those fields are read.
 */
package com.alsania.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtils {
    public static int screenWidth, screenHeight;
    public static int panelWidth;

    public static void init(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // The division comes first, so a 1080 px screen gives 216 × 3 = 648.
        panelWidth = (screenWidth / 5) * 3;
    }
}
