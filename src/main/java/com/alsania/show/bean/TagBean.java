/*
 * Holds three positions (first visible, last visible, play) and a room id, each set and read
 * through plain accessors. Values are stored as given, with no check of range or of order among
 * the positions; all four read 0 until set.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class TagBean implements Serializable {
	private int firstVisiblePosition;
	private int lastVisiblePosition;
	private int playPosition;
	private int roomId;

	public int getFirstVisiblePosition() {
		return firstVisiblePosition;
	}

	public int getLastVisiblePosition() {
		return lastVisiblePosition;
	}

	public int getPlayPosition() {
		return playPosition;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setFirstVisiblePosition(int firstVisiblePosition) {
		this.firstVisiblePosition = firstVisiblePosition;
	}

	public void setLastVisiblePosition(int lastVisiblePosition) {
		this.lastVisiblePosition = lastVisiblePosition;
	}

	public void setPlayPosition(int playPosition) {
		this.playPosition = playPosition;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}
}
