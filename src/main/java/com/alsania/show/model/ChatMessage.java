package com.alsania.show.model;

import java.io.Serializable;

/**
 * A user entry of the old audio room: chat target, contribution or gift ranking row, room user.
 * The pages set the user's id under uid or userId and the name under nickname or name: each pair
 * is one field.
 */
public class ChatMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private int uid;
	private String nickname;
	private String avatar;
	private int role;
	private int anonymous;
	private int type;
	private String giftUrl;
	private int giftNum;
	private int targetUid;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getUserId() {
		return uid;
	}

	public void setUserId(int userId) {
		this.uid = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setName(String name) {
		this.nickname = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public int getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(int anonymous) {
		this.anonymous = anonymous;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getGiftUrl() {
		return giftUrl;
	}

	public void setGiftUrl(String giftUrl) {
		this.giftUrl = giftUrl;
	}

	public int getGiftNum() {
		return giftNum;
	}

	public void setGiftNum(int giftNum) {
		this.giftNum = giftNum;
	}

	/** The uid whose room a tap on this entry enters. */
	public int getTargetUid() {
		return targetUid;
	}

	public void setTargetUid(int targetUid) {
		this.targetUid = targetUid;
	}
}
