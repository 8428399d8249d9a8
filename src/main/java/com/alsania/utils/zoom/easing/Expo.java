/*
 * Exponential easing based on powers of 2, with explicit endpoint checks because 2^(-10) is not
 * exactly 0: easeIn returns begin at time 0, and easeOut returns begin + change at duration.
 */
package com.alsania.utils.zoom.easing;

public class Expo implements Easing {
	@Override
	public double easeOut(double time, double begin, double change,
			double duration) {
		return (time == duration) ? begin + change : begin
				+ change * (-Math.pow(2, -10 * time / duration) + 1);
	}

	@Override
	public double easeIn(double time, double begin, double change,
			double duration) {
		return (time == 0) ? begin : begin + change
				* Math.pow(2, 10 * (time / duration - 1));
	}

	@Override
	public double easeInOut(double time, double begin, double change,
			double duration) {
		if (time == 0) {
			return begin;
		}
		if (time == duration) {
			return begin + change;
		}
		// Both halves reach change / 2 at the midpoint; for example, time 1 gives change/2 · 2^0
		// in the first branch.
		if ((time /= duration / 2) < 1) {
			return (change / 2)
					* Math.pow(2, 10 * (time - 1)) + begin;
		}
		return (change / 2)
				* (-Math.pow(2, -10 * --time) + 2) + begin;
	}
}
