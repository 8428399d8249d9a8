/*
 * Carries one banner's fields from the background task to the UI handler.
 */
package com.alsania.show.flying;

public class FlyingMessage {
	final AudioFlyingScreen owner;
	public FlyingMessage(AudioFlyingScreen afs) {
		owner = afs;
	}
	String url;
	String name;
	String text;
	int slot;
}
