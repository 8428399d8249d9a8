package com.alsania.model;

import java.io.Serializable;

public class RankEntry implements Serializable {
	private String avatarUrl;
	private String badgeUrl;
	private String iconUrl;
	private String levelUrl;
	private String nickname;
	private String statusUrl;
	private String tagUrl;
	private int value;

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getBadgeUrl() {
		return badgeUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getLevelUrl() {
		return levelUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public String getStatusUrl() {
		return statusUrl;
	}

	public String getTagUrl() {
		return tagUrl;
	}

	public int getValue() {
		return value;
	}

	private int uid;

	public int getUserId() {
		return uid;
	}
}
