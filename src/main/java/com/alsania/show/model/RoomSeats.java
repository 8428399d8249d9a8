/*
 * A plain serializable record of a room's seat setup: seat mode plus speaking and non-speaking
 * seat counts.
 */
package com.alsania.show.model;

import java.io.Serializable;

public class RoomSeats implements Serializable {
	private int noSpeakCount;
	private int seatMode;
	private int speakCount;

	public int getNoSpeakCount() {
		return noSpeakCount;
	}

	public int getSeatMode() {
		return seatMode;
	}

	public int getSpeakCount() {
		return speakCount;
	}
}
