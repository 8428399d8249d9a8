package com.alsania.utils.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;

import com.alsania.utils.ColorParser;
import com.alsania.utils.DensityUtil;

public class PaintDrawableUtil {
    /**
     * 生成长方形背景
     * @param color 颜色
     * @param radius 像素
     * @return
     */
    public static Drawable getDrawable(int color, int radius) {
        // The radius is in pixels. Use the float overload to pass dp instead.
        PaintDrawable drawable = new PaintDrawable(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
    /**
     * 生成长方形背景
     * @param colorString
     * @param radius 像素
     * @return
     */
    public static Drawable getDrawable(String colorString, int radius) {
        return getDrawable(ColorParser.parseColor(colorString), radius);
    }
    /**
     * 生成长方形背景
     * @param colorString
     * @param radius 单位dp
     * @return
     */
    public static Drawable getDrawable(String colorString, float radius) {
        // A float radius means dp and an int radius means pixels, so getDrawable(s, 4f) and
        // getDrawable(s, 4) give different corners.
        return getDrawable(ColorParser.parseColor(colorString), DensityUtil.dpToPx(radius));
    }
}
