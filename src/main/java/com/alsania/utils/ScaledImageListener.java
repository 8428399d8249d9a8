/*
 * Volley's ImageLoader hands onResponse the fetched bitmap, which is wrapped in a
 * RoundedBitmapDrawable and set on the view; a failed load leaves the view untouched. The
 * constructors only store size, radius and the rounded flag, and onResponse reads them to choose a
 * circle, scaled corners or plain corners.
 */
package com.alsania.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Shows a loaded avatar: round with the one-view form; with a size and a corner radius (px), the
 * corners are rounded so that they measure that radius once the picture is scaled to the size.
 */
public class ScaledImageListener implements ImageLoader.ImageListener {

    private final ImageView imageView;
    private final int size;
    private final int radius;
    private final boolean rounded;

    public ScaledImageListener(ImageView imageView) {
        this(imageView, 0, 0, false);
    }

    public ScaledImageListener(ImageView imageView, int size, int radius) {
        this(imageView, size, radius, true);
    }

    public ScaledImageListener(ImageView imageView, int size, int radius, boolean rounded) {
        this.imageView = imageView;
        this.size = size;
        this.radius = radius;
        this.rounded = rounded;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // A response without a bitmap, such as Volley's immediate call made before the download
        // finishes, is skipped, and the later call shows the picture.
        if (response == null || response.getBitmap() == null || imageView == null) {
            return;
        }
        Bitmap bitmap = response.getBitmap();
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), bitmap);
        // Both zero (the one-view form) gives a circle whatever rounded is; rounded false with a
        // size or radius leaves square corners.
        if (size <= 0 && radius <= 0) {
            drawable.setCircular(true);
        } else if (rounded) {
            // The corner radius is in bitmap pixels, so it is scaled by longest side / size: a
            // 200x100 bitmap shown at size 50 gives scale 4, and radius 8 becomes 32.
            float scale = size > 0 ? (float) Math.max(bitmap.getWidth(), bitmap.getHeight()) / size : 1f;
            drawable.setCornerRadius(radius * scale);
        }
        imageView.setImageDrawable(drawable);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
