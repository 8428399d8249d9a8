/*
 * Touch listener that returns true for every event. Each touch is consumed, so the view it is set
 * on never handles touches itself.
 */
package com.alsania.ui;

import android.view.MotionEvent;
import android.view.View;

class PhotoScrollTouchBlocker implements View.OnTouchListener {

    final PhotoScrollActivity activity;

    PhotoScrollTouchBlocker(PhotoScrollActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
