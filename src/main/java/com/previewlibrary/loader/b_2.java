package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

/**
 * Told by an image loader how a preview image load ended: a() once the image is ready,
 * a(errorDrawable) when it failed.
 */
public interface b_2 {

    void a();

    void a(Drawable errorDrawable);
}
