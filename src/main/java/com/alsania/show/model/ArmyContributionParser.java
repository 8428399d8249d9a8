package com.alsania.show.model;

import java.io.Serializable;

public class ArmyContributionParser implements Serializable {
	private String avatarUrl;
	private String badgeUrl;
	private int id;
	private String name;
	private int rank;
	private int value;

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getBadgeUrl() {
		return badgeUrl;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getRank() {
		return rank;
	}

	public int getValue() {
		return value;
	}
}
