package com.alsania.model;

import java.io.Serializable;

public class NotificationItem implements Serializable {
	private String avatar;
	private String content;
	private String name;
	private int targetUserId;
	private String thumbnail;
	private long time;
	private int trendId;
	private int type;
	private int userId;

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getName() {
		return name;
	}

	public int getTargetUserId() {
		return targetUserId;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public long getTime() {
		return time;
	}

	public int getTrendId() {
		return trendId;
	}

	public int getType() {
		return type;
	}

	public int getUserId() {
		return userId;
	}
}
