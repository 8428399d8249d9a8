/*
 * Read-only comment: its id, the userId, nickname, avatar and level, the text, a contribution
 * count and a long time.
 */
package com.alsania.model;

import java.io.Serializable;

public class Comment implements Serializable {
	private String avatar;
	private int commentId;
	private String content;
	private int contributionCount;
	private int level;
	private String nickname;
	/**
	 * The class relates targetName and targetUserId to nothing else; each getter returns only its
	 * own field.
	 */
	private String targetName;
	private int targetUserId;
	private long time;
	private int userId;

	public String getAvatar() {
		return avatar;
	}

	public int getCommentId() {
		return commentId;
	}

	public String getContent() {
		return content;
	}

	public int getContributionCount() {
		return contributionCount;
	}

	public int getLevel() {
		return level;
	}

	public String getNickname() {
		return nickname;
	}

	public String getTargetName() {
		return targetName;
	}

	public int getTargetUserId() {
		return targetUserId;
	}

	public long getTime() {
		return time;
	}

	public int getUserId() {
		return userId;
	}
}
