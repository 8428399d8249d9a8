package com.alsania.utils;

import android.widget.ImageView;

/** {@link HeightScaledImageListener} that keeps the view's own height unless one is given. */
public class HeightScaledDefaultListener extends HeightScaledImageListener {

    public HeightScaledDefaultListener(ImageView imageView) {
        super(imageView, 0);
    }

    public HeightScaledDefaultListener(ImageView imageView, int height) {
        super(imageView, height);
    }
}
