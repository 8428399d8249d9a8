package com.alsania.model;

import java.io.Serializable;

public class RankItem implements Serializable {
	private String avatar;
	private String badgeUrl;
	private int count;
	private int id;
	private String levelIcon;
	private String mediaUrl;
	private String name;
	private int roomId;
	private String subtitle;
	private int type;

	public String getAvatar() {
		return avatar;
	}

	public String getBadgeUrl() {
		return badgeUrl;
	}

	public int getCount() {
		return count;
	}

	public int getId() {
		return id;
	}

	public String getLevelIcon() {
		return levelIcon;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public String getName() {
		return name;
	}

	public int getRoomId() {
		return roomId;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public int getType() {
		return type;
	}
}
