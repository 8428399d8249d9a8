package com.alsania.utils.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.alsania.utils.ColorParser;
import com.alsania.utils.DensityUtil;

public class GradientDrawableUtil {
    /**
     * 生成矩形带边框、圆角
     *
     * @param dpRadius
     * @param fillColor
     * @param strokeColor
     * @param dpStrokeWid
     * @return
     */
    public static Drawable getDrawableWithStrokeAndRoundCorner(float dpRadius, int fillColor, int strokeColor, float dpStrokeWid) {
        // Float arguments select this dp overload, and int arguments select the pixel one. Radius
        // and stroke width are converted to pixels here, and the colors are passed through
        // unchanged.
        return getDrawableWithStrokeAndRoundCorner(DensityUtil.dpToPx(dpRadius), fillColor, strokeColor, DensityUtil.dpToPx(dpStrokeWid));
    }

    /**
     * 生成矩形带边框、圆角
     *
     * @param pxRadius
     * @param fillColor
     * @param strokeColor
     * @param pxStrokeWid
     * @return
     */
    public static Drawable getDrawableWithStrokeAndRoundCorner(int pxRadius, int fillColor, int strokeColor, int pxStrokeWid) {
        // Using the same color at both gradient ends gives a flat fill. The corner radius and
        // stroke then apply just as they would to a solid shape.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{fillColor, fillColor});
        drawable.setCornerRadius(pxRadius);
        // The stroke width is in pixels and the stroke is drawn inside the shape's bounds.
        drawable.setStroke(pxStrokeWid, strokeColor);
        return drawable;
    }

    /**
     * 生成矩形带边框、圆角
     *
     * @param pxRadius
     * @param fillColorString    #000000
     * @param strokeColorString  #000000
     * @param pxStrokeWid    单位px
     * @return
     */
    public static Drawable getDrawableWithStrokeAndRoundCorner(int pxRadius, String fillColorString, String strokeColorString, int pxStrokeWid) {
        // Both strings go through ColorParser, so the format must match what it accepts, e.g.
        // "#000000".
        return getDrawableWithStrokeAndRoundCorner(pxRadius, ColorParser.parseColor(fillColorString), ColorParser.parseColor(strokeColorString), pxStrokeWid);
    }

    /**
     * 生成矩形带边框、圆角
     *
     * @param dpRadius
     * @param fillColorString
     * @param strokeColorString
     * @param dpStrokeWid
     * @return
     */
    public static Drawable getDrawableWithStrokeAndRoundCorner(float dpRadius, String fillColorString, String strokeColorString, float dpStrokeWid) {
        // This parses the colors first, then takes the dp path, which converts the radius and
        // stroke width to pixels.
        return getDrawableWithStrokeAndRoundCorner(dpRadius, ColorParser.parseColor(fillColorString), ColorParser.parseColor(strokeColorString), dpStrokeWid);
    }

    /**
     * 从左到右的渐变
     * @param startColor
     * @param endColor
     * @return
     */
    public static Drawable getDrawable(String startColor, String endColor) {
        // The default direction is left to right, so startColor lands on the left edge.
        return getDrawable(startColor, endColor, GradientDrawable.Orientation.LEFT_RIGHT);
    }

    /**
     * 渐变
     * @param gradientStartColor
     * @param gradientEndColor
     * @param orientation 所有方向
     * @return
     */
    public static Drawable getDrawable(String gradientStartColor, String gradientEndColor, GradientDrawable.Orientation orientation) {
        int startColor = ColorParser.parseColor(gradientStartColor);
        int endColor = ColorParser.parseColor(gradientEndColor);
        // The start color sits at the side the orientation begins from. With TOP_BOTTOM, for
        // example, it is at the top.
        return new GradientDrawable(orientation, new int[]{startColor, endColor});
    }
}
