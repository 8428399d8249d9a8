/*
 * Renders views in grayscale by drawing them through a hardware layer with a zero-saturation color
 * filter. The grayWhen methods read the stored gray mode from PrefsStore and apply the filter only
 * when it matches their condition.
 */
package com.alsania.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

public class ViewGrayUtil {

    /**
     * 设置view界面为灰色模式
     */
    public static void applyGrayFilter(View view, float saturation) {
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);//0是灰色
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        // The filter lives on the view's layer, so it also covers all children, and nothing here
        // removes it when the mode later changes.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /**
     * 灰色模式1，2，3，4情况下灰色，默认不灰色
     */
    public static void grayWhenModeNot0(View view) {
        // Any non-zero mode turns the view gray, including values outside 1 to 4.
        if (PrefsStore.getGrayMode() != 0) {
            applyGrayFilter(view, 0);
        }
    }

    /**
     * 灰色模式1情况下灰色，其他都不灰色
     */
    public static void grayWhenMode1(View view) {
        if (PrefsStore.getGrayMode() == 1) {
            applyGrayFilter(view, 0);
        }
    }

    /**
     * 灰色模式2情况下灰色，其他都不灰色
     */
    public static void grayWhenMode2(View view) {
        if (PrefsStore.getGrayMode() == 2) {
            applyGrayFilter(view, 0);
        }
    }

    /**
     * 灰色模式3情况下灰色，其他都不灰色
     */
    public static void grayWhenMode3(View view) {
        if (PrefsStore.getGrayMode() == 3) {
            applyGrayFilter(view, 0);
        }
    }

    /**
     * 灰色模式4情况下灰色，其他都不灰色
     */
    public static void grayWhenMode4(View view) {
        if (PrefsStore.getGrayMode() == 4) {
            applyGrayFilter(view, 0);
        }
    }
}
