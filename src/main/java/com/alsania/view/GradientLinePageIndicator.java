package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.List;

/**
 * Line indicator under the current tab title; with two or more colours the line is filled with a
 * left-to-right gradient of them, with one it is that colour.
 */
public class GradientLinePageIndicator extends LinePagerIndicator {

    public GradientLinePageIndicator(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<Integer> colors = getColors();
        if (colors != null && colors.size() > 1) {
            int[] values = new int[colors.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = colors.get(i);
            }
            getPaint().setShader(new LinearGradient(0, 0, getWidth(), 0, values, null, Shader.TileMode.CLAMP));
        } else {
            getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }
}
