/*
 * Holds a person's avatar, role, uid, username, type and VIP level for reading through getters.
 */
package com.alsania.domain;

import java.io.Serializable;

public class BoardPerson implements Serializable {
	private String avatar;
	private int role;
	private int uid;
	private String username;

	public String getAvatar() {
		return avatar;
	}

	public int getRole() {
		return role;
	}

	public int getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	private int type;
	private int vipLevel;

	/**
	 * Returns username, since there is no separate nickname field.
	 */
	public String getNickname() {
		return username;
	}

	public int getType() {
		return type;
	}

	public int getVipLevel() {
		return vipLevel;
	}
}
