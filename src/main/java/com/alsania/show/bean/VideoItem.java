/*
 * Links a room, its name, stream url and ShowRoomInfo to the item and list positions it occupies.
 * Each accessor stores or returns its field unchanged; ints read 0 and references read null until
 * set.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class VideoItem implements Serializable {
	private int itemPosition;
	private int listViewPosition;
	private String name;
	private int roomId;
	private ShowRoomInfo roomInfo;
	private String url;

	public int getItemPosition() {
		return itemPosition;
	}

	public int getListViewPosition() {
		return listViewPosition;
	}

	public int getRoomId() {
		return roomId;
	}

	public ShowRoomInfo getRoomInfo() {
		return roomInfo;
	}

	public void setItemPosition(int itemPosition) {
		this.itemPosition = itemPosition;
	}

	public void setListViewPosition(int listViewPosition) {
		this.listViewPosition = listViewPosition;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	/**
	 * Keeps the passed reference itself, so later changes to that ShowRoomInfo show through here.
	 */
	public void setRoomInfo(ShowRoomInfo roomInfo) {
		this.roomInfo = roomInfo;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
