/*
 * Holds a user's avatar, gender, uid and username as serializable fields. Each is written by its
 * own setter and read by its getter, with no parsing or checks of its own.
 */
package com.alsania.domain;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private String avatar;
	private int gender;
	private int uid;
	private String username;

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getGender() {
		return gender;
	}

	public int getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}
}
