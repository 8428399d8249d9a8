package com.alsania.utils.zoom.easing;

/**
 * An easing curve: the value at time (0 to duration) going from begin to begin + change.
 */
public interface Easing {

    double easeOut(double time, double begin, double change, double duration);

    double easeIn(double time, double begin, double change, double duration);

    double easeInOut(double time, double begin, double change, double duration);
}
