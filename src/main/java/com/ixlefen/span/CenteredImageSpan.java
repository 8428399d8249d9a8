/*
 * Draws an inline drawable so its middle sits on the middle of the paint's ascent-to-descent band.
 * getSize reports the drawable's right bound as the width, and draw recomputes the vertical offset
 * from the paint each time.
 */
package com.ixlefen.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan which keeps the image vertically centered to the inline text.
 *
 */
public class CenteredImageSpan extends ImageSpan {

    private Paint.FontMetricsInt fontMetrics;
    private boolean heightFixed = false;
    private int measuredHeight = 0;
    private static final char[] twoDotLeaderChars = { 0x2025 };
    private static final char[] ellipsisChars = { 0x2026 };


    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }
    
    /**
     * The width comes from the drawable's right bound, so bounds must be set beforehand with left
     * at 0. The line's font metrics are stored but left unchanged.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
            FontMetricsInt fm) {
        if (fm != null) {
            fontMetrics = fm;
            measuredHeight = fm.descent - fm.ascent;
        }
        Drawable d = getSpanDrawable();
        Rect bounds = d.getBounds();
        return bounds.right;
    }
    

    private Drawable getSpanDrawable() {
        Drawable d = getDrawable();
        if (measuredHeight == 0) {

        }
        return d;
    }

    
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
            float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getSpanDrawable();
        canvas.save();
        FontMetricsInt fmInt = paint.getFontMetricsInt();
        int centerY = ((fmInt.descent + fmInt.ascent) / 2);
        // This is the baseline plus the font's center offset, minus half the drawable's height.
        // With ascent -28, descent 8 and a 40px tall drawable, centerY is -10 and the top lands at
        // y - 30.
        int tranY =  y + centerY - b.getBounds().bottom / 2;
        canvas.translate(x, tranY);
        b.draw(canvas);
        canvas.restore();
    }
    
}
