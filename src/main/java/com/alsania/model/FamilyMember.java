package com.alsania.model;

import java.io.Serializable;

public class FamilyMember implements Serializable {
	private String avatar;
	private String avatarUrl;
	private int honorType;
	private String name;
	private int role;

	public String getAvatar() {
		return avatar;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public int getHonorType() {
		return honorType;
	}

	public String getName() {
		return name;
	}

	public int getRole() {
		return role;
	}

	/** The member's user id and gender, which the member menu hands to the card and the chat. */
	private int id;
	private int gender;

	public int getId() {
		return id;
	}

	public int getGender() {
		return gender;
	}
}
