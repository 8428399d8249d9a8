/*
 * Ease-out curve (t-1)^5 + 1: 0 maps to 0, 1 maps to 1 and 0.5 maps to 0.96875.
 */
package com.alsania.view;

import android.view.animation.Interpolator;

final class QuinticInterpolator implements Interpolator {
    public float getInterpolation(float input) {
		float f = input - 1.0F;
		return f * (f * f * f * f) + 1.0F;
	}
}
