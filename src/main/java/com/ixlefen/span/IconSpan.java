package com.ixlefen.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * An icon (badge or emoji) in a line of text, centred on the text like FontMetricsImageSpan.
 */
public class IconSpan extends FontMetricsImageSpan {

    public IconSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public IconSpan(Drawable drawable) {
        super(drawable);
    }
}
