package com.alsania.show.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a view while it is pressed and restores it on release or cancel. The touch is never
 * consumed, so the view's click listener still fires.
 */
public class PressEffectTouchListener implements View.OnTouchListener {
    private static final float PRESSED_ALPHA = 0.6F;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(PRESSED_ALPHA);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1.0F);
                break;
        }
        return false;
    }
}
