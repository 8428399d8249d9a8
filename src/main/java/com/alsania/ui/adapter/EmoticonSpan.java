/*
 * Draws an already loaded emoticon bitmap inline in chat text as a span, wrapping it in a drawable
 * sized from the host activity's screen density.
 */
package com.alsania.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.alsania.utils.DensityUtils;

/**
 * 表情Span
 *
 */
class EmoticonSpan extends DynamicDrawableSpan {

    final AudioShowAdapter adapter;
    final Bitmap bitmap;

    EmoticonSpan(AudioShowAdapter adapter, int verticalAlignment, Bitmap bitmap) {
        super(verticalAlignment);
        this.adapter = adapter;
        this.bitmap = bitmap;
    }

    @Override
    public Drawable getDrawable() {
        BitmapDrawable drawable = new BitmapDrawable(adapter.hostActivity.getResources(), bitmap);
        // Bounds are a 40dp square converted to pixels through the host activity, so the emoticon
        // keeps its visual size across densities; a new drawable is built on each call.
        drawable.setBounds(0, 0, DensityUtils.dip2px(adapter.hostActivity, 40.0F), DensityUtils.dip2px(adapter.hostActivity, 40.0F));
        return drawable;
    }
}
