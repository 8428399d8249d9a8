package com.alsania.model;

import java.io.Serializable;

public class RoomInfo implements Serializable {
	private String avatarUrl;
	private String badgeUrl;
	private String name;
	private int roomId;
	private int status;

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getBadgeUrl() {
		return badgeUrl;
	}

	public String getName() {
		return name;
	}

	public int getRoomId() {
		return roomId;
	}

	public int getStatus() {
		return status;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setBadgeUrl(String badgeUrl) {
		this.badgeUrl = badgeUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
