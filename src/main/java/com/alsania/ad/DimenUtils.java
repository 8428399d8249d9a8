package com.alsania.ad;

import android.content.Context;

import com.alsania.utils.DensityUtil;

/**
 * The size conversions as the ad and splash code names them; DensityUtil holds them.
 */
public class DimenUtils extends DensityUtil {

    /** The screen's height in dp. */
    public static float getScreenHeightDp(Context context) {
        return screenHeight(context) / context.getResources().getDisplayMetrics().density;
    }
}
