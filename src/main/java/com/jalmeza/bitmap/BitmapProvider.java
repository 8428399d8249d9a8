package com.jalmeza.bitmap;

import android.graphics.Bitmap;

import com.jalmeza.domain.JalmeZaBitmapStyle;

/**
 * Supplies a {@link Bitmap} for a chat bitmap style.
 */
public interface BitmapProvider {
    Bitmap toBitmap(JalmeZaBitmapStyle jalmeZaBitmapStyle);
}
