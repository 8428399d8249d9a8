/*
 * Wraps one bitmap as a Drawable whose intrinsic size is the bitmap's own, so layout code can size
 * the picture and getBitmap can return that same bitmap. Alpha and color filter changes go to the
 * shared paint and trigger a redraw.
 */
package com.alsania.utils.zoom.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A drawable that draws one bitmap at its bounds with a filtering paint, and hands the bitmap back to
 * whoever needs it (saving the photo being shown).
 */
public class FastBitmapDrawable extends Drawable {

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    public FastBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // A recycled bitmap is skipped rather than drawn, leaving the bounds empty.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 is the Drawable convention for having no intrinsic size.
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Opaque only when the bitmap has no alpha channel and the paint is fully opaque; setting
        // alpha to 128 makes it translucent.
        return bitmap != null && !bitmap.hasAlpha() && paint.getAlpha() == 255 ? PixelFormat.OPAQUE
                : PixelFormat.TRANSLUCENT;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
