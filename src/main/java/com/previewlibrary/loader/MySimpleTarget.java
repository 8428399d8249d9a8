package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

/**
 * Told by an image loader how a preview image load ended: onResourceReady() once the image is
 * ready, onLoadFailed(errorDrawable) when it failed.
 */
public interface MySimpleTarget {

    void onResourceReady();

    void onLoadFailed(Drawable errorDrawable);
}
