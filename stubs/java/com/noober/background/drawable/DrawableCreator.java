/*
 * The builder keeps two colors, an angle and a corner radius, and build turns them into one
 * GradientDrawable whose direction comes from the angle.
 */
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Stand-in for the DrawableCreator of the BackgroundLibrary (com.noober.background), which no registry serves:
 * builds a rounded gradient background.
 */
public class DrawableCreator {

    public static class Builder {
        private int startColor;
        private int endColor;
        private int angle;
        private float cornersRadius;

        public Builder setGradientColor(int startColor, int endColor) {
            this.startColor = startColor;
            this.endColor = endColor;
            return this;
        }

        /** Angle in degrees, a multiple of 45; 0 runs left to right. */
        public Builder setGradientAngle(int angle) {
            this.angle = angle;
            return this;
        }

        public Builder setCornersRadius(float cornersRadius) {
            this.cornersRadius = cornersRadius;
            return this;
        }

        public Drawable build() {
            GradientDrawable.Orientation[] orientations = {
                    GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.BL_TR,
                    GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BR_TL,
                    GradientDrawable.Orientation.RIGHT_LEFT, GradientDrawable.Orientation.TR_BL,
                    GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TL_BR};
            int index = ((angle % 360 + 360) % 360) / 45;
            GradientDrawable drawable = new GradientDrawable(orientations[index], new int[] {startColor, endColor});
            drawable.setCornerRadius(cornersRadius);
            return drawable;
        }
    }
}
