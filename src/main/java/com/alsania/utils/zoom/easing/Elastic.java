/*
 * Elastic easing: the value overshoots and oscillates around its target on a sine wave scaled by a
 * power of 2. Each four-argument method forwards to a six-argument form, passing begin + change as
 * amplitude and duration as period. Those forms return exact endpoints at time 0 and at the end.
 * They use defaults when the period is not positive or the amplitude is below |change|.
 */
package com.alsania.utils.zoom.easing;

public class Elastic implements Easing {

	@Override
	public double easeIn(double time, double begin, double change,
			double duration) {
		return easeIn(time, begin, change, duration, begin + change, duration);
	}

	public double easeIn(double time, double begin, double change,
			double duration, double amplitude, double period) {
		if (time == 0) {
			return begin;
		}
		if ((time /= duration) == 1) {
			return begin + change;
		}
		if (!(period > 0)) {
			period = duration * 0.3;
		}
		double phaseShift;
		// With amplitude set to change and a quarter-period shift, the easeIn sine at the end is
		// sin(-π/2) = -1, so the result is exactly begin + change.
		if (!(amplitude > 0) || amplitude < Math.abs(change)) {
			amplitude = change;
			phaseShift = period / 4;
		} else {
			phaseShift = period / (2 * Math.PI) * Math.asin(change / amplitude);
		}
		// time now runs from -1 to 0, so the 2^(10·time) envelope grows from about 0.001 to 1 and
		// the swings build toward the end.
		return begin
				+ (-(amplitude
						* Math.pow(2, 10 * (time -= 1))
						* Math.sin((time * duration - phaseShift) * (2 * Math.PI)
								/ period)));
	}

	@Override
	public double easeOut(double time, double begin, double change,
			double duration) {
		return easeOut(time, begin, change, duration, begin + change, duration);
	}

	public double easeOut(double time, double begin, double change,
			double duration, double amplitude, double period) {
		if (time == 0) {
			return begin;
		}
		if ((time /= duration) == 1) {
			return begin + change;
		}
		if (!(period > 0)) {
			period = duration * 0.3;
		}
		double phaseShift;
		if (!(amplitude > 0) || amplitude < Math.abs(change)) {
			amplitude = change;
			phaseShift = period / 4;
		} else {
			phaseShift = period / (2.0f * Math.PI) * Math.asin(change / amplitude);
		}
		return amplitude
				* Math.pow(2, -10 * time)
				* Math.sin((time * duration - phaseShift) * (2 * Math.PI)
						/ period) + change + begin;
	}

	@Override
	public double easeInOut(double time, double begin, double change,
			double duration) {
		return easeInOut(time, begin, change, duration, begin + change, duration);
	}

	public double easeInOut(double time, double begin, double change,
			double duration, double amplitude, double period) {
		if (time == 0) {
			return begin;
		}
		// Time is rescaled to 0..2, so the end check compares with 2, and the default period is
		// 0.45 of the duration.
		if ((time /= duration / 2) == 2) {
			return begin + change;
		}
		if (!(period > 0)) {
			period = duration * (0.3 * 1.5);
		}
		double phaseShift;
		if (!(amplitude > 0) || amplitude < Math.abs(change)) {
			amplitude = change;
			phaseShift = period / 4;
		} else {
			phaseShift = period / (2 * Math.PI) * Math.asin(change / amplitude);
		}
		if (time < 1) {
			time -= 1;
			return amplitude
					* Math.pow(2, 10 * time)
					* Math.sin((time * duration - phaseShift)
							* (2 * Math.PI) / period)
					* -0.5 + begin;
		}
		time -= 1;
		return amplitude
				* Math.pow(2, -10 * time)
				* Math.sin((time * duration - phaseShift) * (2 * Math.PI)
						/ period) * 0.5 + change + begin;
	}

}
