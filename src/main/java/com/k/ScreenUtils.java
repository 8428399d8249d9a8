/*
 * Converts dp to pixels and caches the screen size. The cached size drives the derived heights.
 * Width and height are fetched together on first use and kept for the life of the process.
 */
package com.k;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.AppHolder;

public class ScreenUtils {
    public static int dpToPx(Context context, float dpValue) {
        Resources res = context.getResources();
        float scale = res.getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dpToPx(float dpValue) {
        return dpToPx(AppHolder.getInstance().getContext(), dpValue);
    }

    /**
     * Zero means not fetched yet; once set, these values are not refreshed after rotation or
     * resizing.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static int scaledHeight = 0;
    /**
     * Public and mutable, but it only takes effect before the first getScaledHeight call, which
     * caches its result.
     */
    public static float ratio = 195f / 1800f;
    private static int fixedHeight;

    public static int getScaledHeight() {
        if (scaledHeight == 0) {
            // Scales 1280 by screen width over 720, then by ratio. A 720-pixel-wide screen gives
            // 1280 × 0.10833 ≈ 138.67, truncated to 138.
            scaledHeight = (int) (1f * getScreenWidth() / 720 * 1280 * ratio);
        }
        return scaledHeight;
    }

    public static int getFixedHeight() {
        return fixedHeight;
    }

    public static int getHeight16x9() {
        // Integer arithmetic with the multiply first: width 1080 gives 17280 / 9 = 1920.
        return getScreenWidth() * 16 / 9;
    }

    public static int getScreenWidth() {
        if (screenWidth == 0) {
            WindowManager wm = (WindowManager) AppHolder.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
        return screenWidth;
    }

    public static int getScreenHeight() {
        if (screenHeight == 0) {
            WindowManager wm = (WindowManager) AppHolder.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenHeight = dm.heightPixels;
            screenWidth = dm.widthPixels;
        }
        return screenHeight;
    }
}
