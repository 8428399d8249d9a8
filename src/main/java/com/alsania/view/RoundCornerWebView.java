/*
 * Draws a web view with its four corners cut to transparent arcs. Each frame renders the content
 * into a reused offscreen bitmap, erases a wedge at each corner with a DST_OUT paint, and copies
 * the bitmap to the real canvas at the scroll offset. This keeps the rounding on the visible
 * window rather than on the scrolled page.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

public class RoundCornerWebView extends NativeWebView {
    /**
     * Corner radius in canvas pixels; setRadius stores its argument unchanged.
     */
    private float radius = 20.0f;
    private Paint paint, layerPaint;
    private int scrollXPos, scrollYPos,viewWidth,viewHeight;
    private Bitmap layerBitmap;

    public RoundCornerWebView(Context context) {
        this(context,null);
    }

    public RoundCornerWebView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoundCornerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2.0f);
        paint.setAntiAlias(true);
        // DST_OUT removes destination pixels wherever the path is drawn, so any opaque colour
        // works; white only supplies full alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        // With no transfer mode, the finished layer is drawn over the canvas normally.
        layerPaint.setXfermode(null);
    }

    public void setRadius(float radiusDp) {
        radius = radiusDp;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for draw, which sizes the layer bitmap and places the bottom and right corners
        // from these values.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    /**
     * The content is drawn into an offscreen bitmap the size of the view, translated by the scroll
     * offset. The corner wedges are then erased there with DST_OUT at the scrolled
     * position, so the rounding follows the visible window. The bitmap is reused between frames
     * and only allocated again when the view size changes.
     */
    @Override
    public void draw(Canvas canvas) {
        scrollXPos = getScrollX();
        scrollYPos = getScrollY();
        // Before the first measure both sizes are zero, and then nothing is drawn.
        if(viewWidth>0 && viewHeight>0) {
            if (layerBitmap == null || layerBitmap.getWidth() != viewWidth || layerBitmap.getHeight() != viewHeight) {
                if (layerBitmap != null) {
                    layerBitmap.recycle();
                }
                layerBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            } else {
                // A reused bitmap must be cleared, or the last frame's pixels would show through
                // the erased corners.
                layerBitmap.eraseColor(Color.TRANSPARENT);
            }
            Canvas mCanvas = new Canvas(layerBitmap);
            // Shifts the scrolled content back so the visible window lands at the bitmap's origin;
            // the corner paths below use the same scrolled coordinates. Example: with scrollY at
            // 400, content y 400 maps to bitmap row 0.
            mCanvas.translate(-scrollXPos, -scrollYPos);
            super.draw(mCanvas);
            drawTopLeftCorner(mCanvas);
            drawTopRightCorner(mCanvas);
            drawBottomLeftCorner(mCanvas);
            drawBottomRightCorner(mCanvas);
            // The bitmap is drawn back at the scroll offset, which is where the visible window
            // sits in this view's canvas.
            canvas.drawBitmap(layerBitmap, scrollXPos, scrollYPos, layerPaint);
        }
    }

    private void drawTopLeftCorner(Canvas mCanvas) {
        Path path = new Path();
        path.moveTo(scrollXPos, radius);
        path.lineTo(scrollXPos, scrollYPos);
        path.lineTo(radius, scrollYPos);
        // The oval is the 2r square in the corner. Starting at its top (-90 degrees) and sweeping
        // -90 traces the quarter arc toward the left edge, and closing the path leaves the wedge
        // between the arc and the corner.
        path.arcTo(new RectF(scrollXPos, scrollYPos, scrollXPos + radius *2, scrollYPos +radius *2), -90, -90);
        path.close();
        mCanvas.drawPath(path, paint);
    }

    private void drawBottomLeftCorner(Canvas mCanvas) {
        Path path = new Path();
        path.moveTo(scrollXPos, scrollYPos + viewHeight - radius);
        path.lineTo(scrollXPos, scrollYPos + viewHeight);
        path.lineTo(scrollXPos + radius, scrollYPos + viewHeight);
        path.arcTo(new RectF(scrollXPos, scrollYPos + viewHeight - radius * 2, scrollXPos + radius * 2, scrollYPos + viewHeight), 90, 90);
        path.close();
        mCanvas.drawPath(path, paint);
    }

    private void drawBottomRightCorner(Canvas mCanvas) {
        Path path = new Path();
        path.moveTo(scrollXPos + viewWidth - radius, scrollYPos + viewHeight);
        path.lineTo(scrollXPos + viewWidth, scrollYPos + viewHeight);
        path.lineTo(scrollXPos + viewWidth, scrollYPos + viewHeight - radius);
        // Sweeping 90 degrees from 0 runs from the right edge down to the bottom along the same
        // kind of quarter arc.
        path.arcTo(new RectF(scrollXPos + viewWidth - radius * 2, scrollYPos + viewHeight - radius * 2, scrollXPos + viewWidth, scrollYPos + viewHeight), 0, 90);
        path.close();
        mCanvas.drawPath(path, paint);
    }

    private void drawTopRightCorner(Canvas mCanvas) {
        Path path = new Path();
        path.moveTo(scrollXPos + viewWidth, scrollYPos + radius);
        path.lineTo(scrollXPos + viewWidth, scrollYPos);
        path.lineTo(scrollXPos + viewWidth - radius, scrollYPos);
        path.arcTo(new RectF(scrollXPos + viewWidth - radius * 2, scrollYPos, scrollXPos + viewWidth, scrollYPos + radius * 2), -90, 90);
        path.close();
        mCanvas.drawPath(path, paint);
    }

}
