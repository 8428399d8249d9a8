/*
 * Shows the picture scaled to fit and centred, with a framed area the user drags across it, and
 * cuts that area out of the full-size picture. setDrawable and onSizeChanged clear the frame. The
 * next layoutFrame call, made from onDraw or getCropImage, recomputes the picture's on-screen
 * rectangle and re-centres the frame. Drags in onTouchEvent move the frame and keep it inside that
 * rectangle. getCropImage maps the frame back into bitmap pixels with the same scale factor.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The avatar crop view of Utils' crop dialog: shows the picture fitted to the view with a square
 * frame of the given size that the finger drags over it; getCropImage() cuts the framed part out
 * of the picture at its own resolution.
 */
public class CropImageView extends View {

    private Bitmap bitmap;
    private int cropWidth;
    private int cropHeight;
    /**
     * The frame in view pixels. When it is empty, the next layoutFrame re-centres it; otherwise it
     * keeps its dragged position.
     */
    private final RectF frame = new RectF();
    /**
     * Where the whole bitmap is drawn in view pixels; the frame is kept inside it and crop
     * coordinates are measured from its corner.
     */
    private final RectF imageRect = new RectF();
    private final Paint shade = new Paint();
    private final Paint border = new Paint();
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** The picture, and the frame size in dp. */
    public void setDrawable(Bitmap bitmap, int cropWidth, int cropHeight) {
        this.bitmap = bitmap;
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels, e.g. 100 dp at density 3 gives a 300 px frame.
        this.cropWidth = (int) (cropWidth * density);
        this.cropHeight = (int) (cropHeight * density);
        // An empty frame makes the next layoutFrame centre a new one at the new size.
        frame.setEmpty();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size moves the picture, so the frame is re-centred rather than left at old
        // coordinates.
        frame.setEmpty();
    }

    private void layoutFrame() {
        // Before the first layout the view size is 0, so nothing is placed and the frame stays
        // empty.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Fit-centre scale: the smaller ratio makes the whole picture fit. Example: view
        // 1080x1920, bitmap 2000x1000 gives min(0.54, 1.92) = 0.54, so imageRect becomes (0, 690,
        // 1080, 1230).
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        if (frame.isEmpty()) {
            // The frame is shrunk to the picture when the picture is smaller than the requested
            // size, so it never starts outside it.
            float fw = Math.min(cropWidth, imageRect.width()), fh = Math.min(cropHeight, imageRect.height());
            frame.set(imageRect.centerX() - fw / 2, imageRect.centerY() - fh / 2,
                    imageRect.centerX() + fw / 2, imageRect.centerY() + fh / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        layoutFrame();
        canvas.drawBitmap(bitmap, null, imageRect, null);
        // Top and bottom bands span the full width; the side strips only cover the frame's height,
        // so no area is darkened twice.
        canvas.drawRect(0, 0, getWidth(), frame.top, shade);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shade);
        canvas.drawRect(frame, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Returning true on down is what makes the view receive the following move events.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX, dy = event.getY() - lastY;
                // Clamps the step so the frame stays inside the picture. Example: frame.left 10
                // and imageRect.left 0 with a step of -30 give max(-10, ...) = -10, so the frame
                // stops at the edge.
                dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, dx));
                dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, dy));
                frame.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The framed part of the picture, or the whole picture before the view was laid out. */
    public Bitmap getCropImage() {
        if (bitmap == null) {
            return null;
        }
        // Makes sure the frame exists when this is called before any draw.
        layoutFrame();
        if (frame.isEmpty() || imageRect.isEmpty()) {
            return bitmap;
        }
        // One factor serves both axes because the picture was scaled uniformly. With the example
        // above it is 2000 / 1080, about 1.85, so a frame from 390 to 690 maps to bitmap x 722 to
        // 1278.
        float scale = bitmap.getWidth() / imageRect.width();
        Rect src = new Rect(Math.round((frame.left - imageRect.left) * scale), Math.round((frame.top - imageRect.top) * scale),
                Math.round((frame.right - imageRect.left) * scale), Math.round((frame.bottom - imageRect.top) * scale));
        // Rounding can push an edge one pixel past the bitmap; intersecting pulls it back inside.
        src.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The width and height are at least 1, so createBitmap is never asked for a zero-sized
        // bitmap.
        return Bitmap.createBitmap(bitmap, src.left, src.top, Math.max(1, src.width()), Math.max(1, src.height()));
    }
}
