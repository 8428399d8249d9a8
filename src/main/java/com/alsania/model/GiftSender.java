package com.alsania.model;

import java.io.Serializable;
import java.util.Date;

public class GiftSender implements Serializable {
	private String avatar;
	private Date birthday;
	private int city;
	private int gender;
	private String nickname;
	private String signature;
	private int userId;

	public String getAvatar() {
		return avatar;
	}

	public Date getBirthday() {
		return birthday;
	}

	public int getCity() {
		return city;
	}

	public int getGender() {
		return gender;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSignature() {
		return signature;
	}

	public int getUserId() {
		return userId;
	}
}
