/*
 * Receives the recorder's scaled peak, about 0 to 6, every 100 milliseconds.
 */
package com.alsania.utils.talent.show;

public interface AmplitudeListener {
	void onAmplitude(float amplitude);
}
