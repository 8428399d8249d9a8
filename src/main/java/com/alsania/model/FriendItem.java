package com.alsania.model;

import java.io.Serializable;

public class FriendItem implements Serializable {
	private String avatar;
	private int gender;
	private String nickname;
	private int uid;

	public String getAvatar() {
		return avatar;
	}

	public int getGender() {
		return gender;
	}

	public String getNickname() {
		return nickname;
	}

	public int getUid() {
		return uid;
	}
}
