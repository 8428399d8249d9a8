/*
 * Moves a FlowerItem's position from a start value to an end value across a fixed time window,
 * with an Interpolator shaping the progress. Before the window the item stays at the start, and
 * after it the item sits at the end.
 */
package com.alsania.view.combo.flower.motion;

import android.view.animation.Interpolator;

import com.alsania.view.combo.flower.FlowerItem;

public class TimedPositionUpdater implements PositionUpdater {
    private int startPos;
    private int endPos;
    private long startTime;
    private long endTime;
    private float duration;
    private float distance;
    private Interpolator interpolator;

    public TimedPositionUpdater(int startPos, int endPos, long startTime, long endTime, Interpolator interpolator) {
        this.startPos = startPos;
        this.endPos = endPos;
        this.startTime = startTime;
        this.endTime = endTime;
        // Kept as floats so the fraction below is computed in floating point.
        this.duration = endTime - startTime;
        this.distance = endPos - startPos;
        this.interpolator = interpolator;
    }

    @Override
    public void applyPosition(FlowerItem holder, long currentTime) {
        if (currentTime < startTime) {
            holder.position = startPos;
        } else if (currentTime > endTime) {
            holder.position = endPos;
        } else {
            float fraction = (currentTime - startTime) * 1f / duration;
            float interpolated = interpolator.getInterpolation(fraction);
            // Example: start 0, end 100, halfway through the window with a linear interpolator
            // gives 0 + 100 * 0.5 = 50. The int cast truncates toward zero.
            holder.position = (int) (startPos + distance * interpolated);
        }
    }
}
