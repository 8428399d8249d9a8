/*
 * A FriendInfo row with extra list fields of its own, read through getters. Four accessors stand
 * for inherited values: getLocation is the city, getNickname and setNickname are the username, and
 * getSignature is the intro.
 */
package com.alsania.model;

import com.alsania.domain.FriendInfo;

/** A user row of the relation and notification lists: a FriendInfo under the name its adapters read. */
public class UserItem extends FriendInfo {
	private int age;
	private int amount;
	private String avatarUrl;
	private String cityCode;
	private String cover;
	private String date;
	private String description;
	private int fanCount;
	private int followerCount;
	private String imageUrl;
	private int likeCount;
	private String media;
	private String mediaUrl;
	private int price;
	private String remark;
	private int status;
	private long time;
	/**
	 * Declared here, apart from any id FriendInfo holds; getUserId reads only this field.
	 */
	private int userId;
	private int value;
	private int videoId;

	public int getAge() {
		return age;
	}

	public int getAmount() {
		return amount;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCover() {
		return cover;
	}

	public String getDate() {
		return date;
	}

	public String getDescription() {
		return description;
	}

	public int getFanCount() {
		return fanCount;
	}

	public int getFollowerCount() {
		return followerCount;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getLikeCount() {
		return likeCount;
	}

	/**
	 * There is no location field; this returns FriendInfo's city.
	 */
	public String getLocation() {
		return getCity();
	}

	public String getMedia() {
		return media;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public String getNickname() {
		return getUsername();
	}

	public int getPrice() {
		return price;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * Reads FriendInfo's intro; this class keeps no signature field.
	 */
	public String getSignature() {
		return getIntro();
	}

	public int getStatus() {
		return status;
	}

	public long getTime() {
		return time;
	}

	public int getUserId() {
		return userId;
	}

	public int getValue() {
		return value;
	}

	public int getVideoId() {
		return videoId;
	}

	/**
	 * Writes FriendInfo's username, so getNickname, which reads it back, returns the new value.
	 */
	public void setNickname(String nickname) {
		setUsername(nickname);
	}
}
