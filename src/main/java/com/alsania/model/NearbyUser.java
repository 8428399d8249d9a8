package com.alsania.model;

import java.io.Serializable;

public class NearbyUser implements Serializable {
	private String avatar;
	private String distance;
	private int gender;
	private int userId;

	public String getAvatar() {
		return avatar;
	}

	public String getDistance() {
		return distance;
	}

	public int getGender() {
		return gender;
	}

	public int getUserId() {
		return userId;
	}
}
