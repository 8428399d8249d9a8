/*
 * Volley image callback that shows each delivered bitmap in one ImageView, after passing it
 * through Utils.transformBitmap with argument 0. Errors are ignored.
 */
package com.alsania.utils;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class ImageViewListener implements ImageLoader.ImageListener {
    private ImageView imageView;

    public ImageViewListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
        imageView.setImageBitmap(Utils.transformBitmap(imageContainer.getBitmap(), 0.0F));
    }
}
