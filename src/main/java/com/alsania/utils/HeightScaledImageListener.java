/*
 * Shows a bitmap loaded by Volley in an ImageView at one height, with the width scaled from the
 * bitmap's aspect ratio; the height is the constructor's if positive, else the view's layout
 * height, else the bitmap's own.
 */
package com.alsania.utils;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Shows a loaded badge or icon at a fixed height (px); the width follows the picture's aspect
 * ratio.
 */
public class HeightScaledImageListener implements ImageLoader.ImageListener {

    private final ImageView imageView;
    private final int height;

    public HeightScaledImageListener(ImageView imageView, int height) {
        this.imageView = imageView;
        this.height = height;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (response == null || response.getBitmap() == null || imageView == null) {
            return;
        }
        Bitmap bitmap = response.getBitmap();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        int h = height > 0 ? height : (lp != null && lp.height > 0 ? lp.height : bitmap.getHeight());
        if (lp != null) {
            lp.height = h;
            // With h 60 and a 200x100 bitmap the width is 60*200/100 = 120; integer division
            // truncates, and max(1, ...) keeps a zero-height bitmap from dividing by zero.
            lp.width = h * bitmap.getWidth() / Math.max(1, bitmap.getHeight());
            imageView.setLayoutParams(lp);
        }
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
