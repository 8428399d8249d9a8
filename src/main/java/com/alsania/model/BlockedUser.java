/*
 * Read-only profile of one blocked user: id, nickname, avatar url, gender and signature. birthday
 * is kept as a String, so any date handling must parse it outside this class.
 */
package com.alsania.model;

import java.io.Serializable;

public class BlockedUser implements Serializable {
	private String avatarUrl;
	private String birthday;
	private int gender;
	private int id;
	private String nickname;
	private String signature;

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getBirthday() {
		return birthday;
	}

	public int getGender() {
		return gender;
	}

	public int getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSignature() {
		return signature;
	}
}
