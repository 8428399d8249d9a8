/*
 * Volley's ImageLoader calls onResponse with the fetched bitmap; the view's layout size is set
 * from it before the bitmap is shown, and a failed load changes nothing.
 */
package com.alsania.utils;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Shows a loaded picture at a fixed width (px); the height follows the picture's aspect ratio.
 */
public class WidthScaledImageListener implements ImageLoader.ImageListener {

    private final ImageView imageView;
    private final int width;

    public WidthScaledImageListener(ImageView imageView, int width) {
        this.imageView = imageView;
        this.width = width;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (response == null || response.getBitmap() == null || imageView == null) {
            return;
        }
        Bitmap bitmap = response.getBitmap();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // A width of 0 or less falls back to the view's fixed layout width, then to the bitmap's
        // own width.
        int w = width > 0 ? width : (lp != null && lp.width > 0 ? lp.width : bitmap.getWidth());
        if (lp != null) {
            lp.width = w;
            // Height is width × bitmap height / bitmap width in integer maths: a 600x400 picture
            // at width 300 gets 200; max(1, …) keeps a zero-width bitmap from dividing by zero.
            lp.height = w * bitmap.getHeight() / Math.max(1, bitmap.getWidth());
            imageView.setLayoutParams(lp);
        }
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
