/*
 * Image span that draws its drawable vertically centred on the middle between the text's ascent
 * and descent, rather than sitting on the baseline. getSize reports the drawable's right bound as
 * the width and leaves the font metrics unchanged, so the line height comes from the text.
 */
package com.alsania.utils.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * gif图居中（基线）
 */

public class CenteredImageSpan extends ImageSpan {

    private static final char[] ELLIPSIS_CHARS = { '\u2026' };
    private static final char[] TWO_DOT_LEADER_CHARS = { '\u2025' };
    private FontMetricsInt fontMetrics;
    private boolean measured = false;
    private int height = 0;

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       FontMetricsInt fm) {


        if (fm != null) {
            fontMetrics = fm;
            height = fm.descent - fm.ascent;

        }

        Drawable d = resolveDrawable();
        Rect bounds = d.getBounds();
        return bounds.right;
    }


    /**
     * 返回需要显示的drawable对象
     */
    private Drawable resolveDrawable() {
        Drawable d = getDrawable();
        if (height == 0) {
        }
        return d;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = resolveDrawable();
        canvas.save();

        // 按文字的垂直中线居中
        FontMetricsInt fmi = paint.getFontMetricsInt();
        // Example: ascent -30 and descent 8 give -11. A drawable with a bottom bound of 40
        // subtracts 20, so transY is -31 and the image spans from 31 above to 9 below the
        // baseline, centred at -11.
        int transY = (fmi.descent + fmi.ascent) / 2 - drawable.getBounds().bottom / 2;

        canvas.translate(x, y + transY);
        drawable.draw(canvas);

        canvas.restore();
    }

}
