/*
 * Base callback that holds its LiveStreamFragment owner and receives touch positions through
 * onPositionChanged.
 */
package com.alsania.show.audio;

public abstract class FloatingPositionListenerBase {

	final LiveStreamFragment owner;

	public FloatingPositionListenerBase(LiveStreamFragment owner) {

		this.owner = owner;
	}

	public abstract void onPositionChanged(float x, float y);
}
