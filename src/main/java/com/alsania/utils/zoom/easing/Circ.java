/*
 * Circular easing: each method maps time from 0 to duration onto begin to begin + change along a
 * quarter-circle arc.
 */
package com.alsania.utils.zoom.easing;

public class Circ implements Easing {

	@Override
	public double easeOut(double time, double begin, double change,
			double duration) {
		return change * Math.sqrt(1 - (time = time / duration - 1) * time)
				+ begin;
	}

	@Override
	public double easeIn(double time, double begin, double change,
			double duration) {
		return -change
				* (Math.sqrt(1 - (time /= duration) * time) - 1.0f)
				+ begin;
	}

	@Override
	public double easeInOut(double time, double begin, double change,
			double duration) {
		// Time is rescaled to 0..2; the first half eases in, and the second half is shifted by 2
		// and eases out.
		if ((time /= duration / 2) < 1) {
			return -change / 2 * (Math.sqrt(1 - time * time) - 1) + begin;
		}
		return change / 2 * (Math.sqrt(1 - (time -= 2) * time) + 1) + begin;
	}

}
