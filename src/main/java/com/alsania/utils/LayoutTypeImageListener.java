package com.alsania.utils;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Shows a loaded bubble background sized by its layout type: 2 fixes the height (px) and lets the
 * width follow the picture, any other type fixes the width.
 */
public class LayoutTypeImageListener implements ImageLoader.ImageListener {

    private final ImageLoader.ImageListener sized;

    public LayoutTypeImageListener(ImageView imageView, int layoutType, Context context, int size) {
        sized = layoutType == 2 ? new HeightScaledImageListener(imageView, size)
                : new WidthScaledImageListener(imageView, size);
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        sized.onResponse(response, isImmediate);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        sized.onErrorResponse(error);
    }
}
