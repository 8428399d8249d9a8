/*
 * Draws a thin rectangle with short thick strokes at its four corners, used as a frame around a
 * view. setBounds grows the rectangle it is given by half the corner size on every side. draw then
 * insets by that same half, so the thin rectangle lands exactly on the bounds the caller passed
 * in. All sizes come from cornerSizeDp through dpToPx, which needs the Context given to the
 * constructor.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CornerBracketDrawable extends Drawable {

    // 画笔
    private Paint borderPaint = new Paint();
    private Paint accentPaint = new Paint();

    // 边框外间距，一般为角标的大小
    private int cornerSizeDp = 50;
    private Context context = null;

    public CornerBracketDrawable(Context context) {
        borderPaint.setARGB(200, 50, 50, 50);
        borderPaint.setStrokeWidth(1);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        // setColor sets all four channels and replaces the ARGB set above, so this paint draws
        // opaque white. Stroke width is in pixels.
        borderPaint.setColor(Color.WHITE);

        accentPaint.setARGB(200, 50, 50, 50);
        // Seven pixels wide. The 3.5f offsets in draw are half this width, so the thick strokes
        // overlap fully at each corner instead of leaving a notch.
        accentPaint.setStrokeWidth(7);
        accentPaint.setStyle(Paint.Style.STROKE);
        accentPaint.setAntiAlias(true);
        accentPaint.setColor(Color.WHITE);

        this.context = context;
    }

    /**
     * 获取边框角标的大小
     */
    public int getCornerSize() {
        // At density 2.0 this is 50 * 2 + 0.5 = 100.5, truncated to 100 px.
        return dpToPx(context, cornerSizeDp);
    }

    /**
     * 获取边框偏移大小
     */
    public int getCornerOffset() {
        // Returns the same pixel value as getCornerSize; both follow cornerSizeDp.
        return dpToPx(context, cornerSizeDp);
    }

    /**
     * 绘制四角边框
     */
    @Override
    public void draw(Canvas canvas) {
        int left = getBounds().left;
        int top = getBounds().top;
        int right = getBounds().right;
        int bottom = getBounds().bottom;
        // Inset by half the corner size in pixels, using integer division, so 101 px gives 50 on
        // each side. Because setBounds expanded by the same amount, this is the caller's original
        // rectangle.
        Rect rect = new Rect(
                left + dpToPx(context, cornerSizeDp) / 2,
                top + dpToPx(context, cornerSizeDp) / 2,
                right - dpToPx(context, cornerSizeDp) / 2,
                bottom - dpToPx(context, cornerSizeDp) / 2);
        canvas.drawRect(rect, borderPaint);
        /***************
         * 左上角
         *******************/
        canvas.drawLine(left + dpToPx(context, cornerSizeDp) / 2 - 3.5f,
                top + dpToPx(context, cornerSizeDp) / 2, left
                        + dpToPx(context, cornerSizeDp) - 8f, top
                        + dpToPx(context, cornerSizeDp) / 2, accentPaint);
        canvas.drawLine(left + dpToPx(context, cornerSizeDp) / 2, top
                        + dpToPx(context, cornerSizeDp) / 2, left
                        + dpToPx(context, cornerSizeDp) / 2, top
                        + dpToPx(context, cornerSizeDp) / 2 + 30, accentPaint);

        /***************
         * 右上角
         *******************/
        canvas.drawLine(right - dpToPx(context, cornerSizeDp) + 8f,
                top + dpToPx(context, cornerSizeDp) / 2, right
                        - dpToPx(context, cornerSizeDp) / 2, top
                        + dpToPx(context, cornerSizeDp) / 2, accentPaint);
        // Here the vertical stroke, not the horizontal one, takes the 3.5f extension, because its
        // start is the outer end of the top-right corner.
        canvas.drawLine(right - dpToPx(context, cornerSizeDp) / 2, top
                + dpToPx(context, cornerSizeDp) / 2 - 3.5f, right
                - dpToPx(context, cornerSizeDp) / 2, top
                + dpToPx(context, cornerSizeDp) / 2 + 30, accentPaint);

        /***************
         * 左下角
         *******************/
        canvas.drawLine(left + dpToPx(context, cornerSizeDp) / 2 - 3.5f, bottom
                - dpToPx(context, cornerSizeDp) / 2, left
                + dpToPx(context, cornerSizeDp) - 8f, bottom
                - dpToPx(context, cornerSizeDp) / 2, accentPaint);
        // The bottom strokes mirror the top ones upward. This vertical stroke ends 30 px above the
        // thin rectangle's bottom edge.
        canvas.drawLine(left + dpToPx(context, cornerSizeDp) / 2, bottom
                - dpToPx(context, cornerSizeDp) / 2, left
                + dpToPx(context, cornerSizeDp) / 2, bottom
                - dpToPx(context, cornerSizeDp) / 2 - 30, accentPaint);

        /***************
         * 右下角
         *******************/
        canvas.drawLine(right - dpToPx(context, cornerSizeDp) + 8f, bottom
                - dpToPx(context, cornerSizeDp) / 2, right
                - dpToPx(context, cornerSizeDp) / 2, bottom
                - dpToPx(context, cornerSizeDp) / 2, accentPaint);
        // This stroke extends 3.5 px below the edge to square off the bottom-right corner.
        canvas.drawLine(right - dpToPx(context, cornerSizeDp) / 2, bottom
                - dpToPx(context, cornerSizeDp) / 2 - 30, right
                - dpToPx(context, cornerSizeDp) / 2, bottom
                - dpToPx(context, cornerSizeDp) / 2 + 3.5f, accentPaint);

    }

    /**
     * 向外扩展rect，保证边框能够填充view
     */
    @Override
    public void setBounds(Rect bounds) {
        // Only this Rect overload grows the bounds. Drawable's Rect form delegates to the four-int
        // setBounds, so a caller using the four-int overload directly gets unexpanded bounds.
        super.setBounds(new Rect(bounds.left - dpToPx(context, cornerSizeDp) / 2,
                bounds.top - dpToPx(context, cornerSizeDp) / 2,
                bounds.right + dpToPx(context, cornerSizeDp) / 2,
                bounds.bottom + dpToPx(context, cornerSizeDp) / 2));
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for non-negative dp values.
     */
    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
