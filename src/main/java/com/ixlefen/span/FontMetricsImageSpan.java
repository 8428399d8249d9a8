/*
 * An inline image span that widens the line's font metrics to fit the drawable centered on the
 * text's middle, then draws it at that same offset. getSize edits the metrics passed in during
 * layout. draw repeats the calculation from the paint, and the drawable is held through a weak
 * reference between draws.
 */
package com.ixlefen.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * Vertically aligns to the Center of the font metrics and caches its drawable.
 */
public class FontMetricsImageSpan extends ImageSpan{

    private WeakReference<Drawable> drawableRef;

    public FontMetricsImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public FontMetricsImageSpan(Drawable drawable) {
        super(drawable);
    }

    /**
     * With paint ascent -28 and descent 8, fontHeight is 36 and centerY is -10. A 40px drawable
     * sets ascent and top to -30 and descent and bottom to 10, so the line is tall enough for the
     * image.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = rect.bottom - rect.top;
            int centerY = pfm.ascent + fontHeight / 2;
            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }

        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getCachedDrawable();
        canvas.save();
        FontMetricsInt pfm = paint.getFontMetricsInt();
        int fontHeight = pfm.descent - pfm.ascent;
        // This uses the same center as getSize. For the example metrics there, y + 8 - 18 - 20 = y
        // - 30, which matches the ascent reported to layout.
        int transY = y + pfm.descent - fontHeight / 2 - (d.getBounds().bottom - d.getBounds().top) / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }

    /**
     * Returns the drawable held by the weak reference. If it was never set or has been collected,
     * it is fetched again from getDrawable and cached.
     */
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = drawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference<Drawable>(d);
        }

        return d;
    }
}
