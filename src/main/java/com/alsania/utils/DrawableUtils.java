/*
 * Builds solid-color PaintDrawable backgrounds with rounded corners, using either one radius for
 * every corner or a separate radius for each corner. The String-color variants parse the color
 * with ColorParser and then hand off to the int-color builders. The Dp and corner-from-color
 * variants first convert their radii from dp to pixels through DensityUtil.
 * createRoundedDrawableFromColor passes its radius through unchanged, as pixels. Each call returns
 * a new drawable.
 */
package com.alsania.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;

public class DrawableUtils {
    /**
     * 创建矩形圆角drawable
     * @param color 颜色
     * @param radius 圆角半径
     */
    public static Drawable createRoundedDrawable(int color, int radius){
        PaintDrawable paintDrawable = new PaintDrawable(color);
        paintDrawable.setCornerRadius(radius);
        return paintDrawable;
    }
    /**
     * The radius is used as pixels here, unlike the Dp variant below.
     */
    public static Drawable createRoundedDrawableFromColor(String color, int radius){
        return createRoundedDrawable(ColorParser.parseColor(color),radius);
    }
    public static Drawable createRoundedDrawableFromColorDp(String color, float radius){
        return createRoundedDrawable(ColorParser.parseColor(color),DensityUtil.dpToPx(radius));
    }

    public static Drawable createDrawableWithCorners(int color, int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius){
        PaintDrawable paintDrawable = new PaintDrawable(color);

        // 每个角占两个值（x、y 半径）
        float[] radiusArray = new float[8];
        // Index i/2 picks the corner, so each radius fills two adjacent slots as its x and y
        // values. For radii 4, 8, 0, 2 the array becomes [4,4,8,8,0,0,2,2], in the top-left,
        // top-right, bottom-right, bottom-left order that setCornerRadii reads.
        for (int i = 0; i < radiusArray.length; i++) {
            int cornerType = i / 2;
            switch (cornerType) {
                case 0:
                    radiusArray[i] = topLeftRadius;
                    break;
                case 1:
                    radiusArray[i] =  topRightRadius;
                    break;
                case 2:
                    radiusArray[i] =  bottomRightRadius;
                    break;
                case 3:
                    radiusArray[i] =  bottomLeftRadius;
                    break;
            }
        }
        paintDrawable.setCornerRadii(radiusArray);
        return paintDrawable;
    }

    public static Drawable createDrawableWithCornersFromColor(String color, float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius){
        return createDrawableWithCorners(ColorParser.parseColor(color),
                DensityUtil.dpToPx(topLeftRadius),
                DensityUtil.dpToPx(topRightRadius),
                DensityUtil.dpToPx(bottomRightRadius),
                DensityUtil.dpToPx(bottomLeftRadius));
    }
}
