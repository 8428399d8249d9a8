/*
 * Read-only values of one apply message: ids, uid, nickname, avatar, description, status and a
 * dateline.
 */
package com.alsania.model;

import java.io.Serializable;

public class ApplyMessage implements Serializable {
	private int applyId;
	private String avatar;
	/**
	 * dateline is the only long field; the ids and status stay ints.
	 */
	private long dateline;
	private String description;
	private int id;
	private String nickname;
	private int status;
	private int uid;

	public int getApplyId() {
		return applyId;
	}

	public String getAvatar() {
		return avatar;
	}

	public long getDateline() {
		return dateline;
	}

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public int getStatus() {
		return status;
	}

	public int getUid() {
		return uid;
	}
}
