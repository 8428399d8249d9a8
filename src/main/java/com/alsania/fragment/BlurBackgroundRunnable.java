/*
 * When run, blurs a bitmap into the card header's background view, passing 25f. Wrapping this in a
 * Runnable lets the work be posted for later.
 */
package com.alsania.fragment;

import android.graphics.Bitmap;

class BlurBackgroundRunnable implements Runnable {
    final CardHeaderViewFragment fragment;
    final Bitmap bitmap;

    BlurBackgroundRunnable(CardHeaderViewFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        fragment.blurInto(bitmap, fragment.backgroundView, 25f);
    }
}
