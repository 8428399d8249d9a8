package com.alsania.model;

import java.io.Serializable;

public class GiftInfo implements Serializable {
	private int anonymous;
	private int giftNum;
	private String giftUrl;
	private String nickname;
	private int uid;
	private int count;
	private String imageUrl;
	private String name;

	public int getCount() {
		return count;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public int getUid() {
		return uid;
	}

	public void setAnonymous(int anonymous) {
		this.anonymous = anonymous;
	}

	public void setGiftNum(int giftNum) {
		this.giftNum = giftNum;
	}

	public void setGiftUrl(String giftUrl) {
		this.giftUrl = giftUrl;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
