package com.media.laifeng.gl.texture;

import android.graphics.Bitmap;

/**
 * A watermark image and the size it is drawn at.
 */
public class WatermarkLayout {
    public final Bitmap bitmap;
    public final int width;
    public final int height;

    public WatermarkLayout(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }
}
