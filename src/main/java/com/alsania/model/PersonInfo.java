package com.alsania.model;

import java.io.Serializable;
import java.util.Date;

public class PersonInfo implements Serializable {
	private String avatar;
	private Date birthday;
	private String content;
	private int gender;
	private int interactionCount;
	private String nickname;
	private int userId;

	public String getAvatar() {
		return avatar;
	}

	public Date getBirthday() {
		return birthday;
	}

	public String getContent() {
		return content;
	}

	public int getGender() {
		return gender;
	}

	public int getInteractionCount() {
		return interactionCount;
	}

	public String getNickname() {
		return nickname;
	}

	public int getUserId() {
		return userId;
	}
}
