/*
 * Eases animations out as 1 + (t − 1)^5, so 0 maps to 0, 1 maps to 1 and 0.5 maps to 0.96875.
 */
package com.alsania.view;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        input -= 1;
        return 1.0F + input * (input * (input * (input * input)));
    }
}
