package com.alsania.model;

import java.io.Serializable;
import java.util.Date;

public class UserItem implements Serializable {
	private String avatar;
	private String nickname;
	private int relation;
	private int uid;
	private String winnerImage;
	private int age;
	private int amount;
	private String avatarUrl;
	private Date birthday;
	private String cityCode;
	private String cover;
	private String date;
	private String description;
	private int fanCount;
	private int followerCount;
	private int gender;
	private String imageUrl;
	private int likeCount;
	private String location;
	private String media;
	private String mediaUrl;
	private int price;
	private String remark;
	private int roomId;
	private String signature;
	private int status;
	private long time;
	private int type;
	private int userId;
	private int value;
	private int videoId;

	public int getAge() {
		return age;
	}

	public int getAmount() {
		return amount;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public Date getBirthday() {
		return birthday;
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

	public int getGender() {
		return gender;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public String getLocation() {
		return location;
	}

	public String getMedia() {
		return media;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public int getPrice() {
		return price;
	}

	public int getRelation() {
		return relation;
	}

	public String getRemark() {
		return remark;
	}

	public int getRoomId() {
		return roomId;
	}

	public String getSignature() {
		return signature;
	}

	public int getStatus() {
		return status;
	}

	public long getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	public int getUid() {
		return uid;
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

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setWinnerImage(String winnerImage) {
		this.winnerImage = winnerImage;
	}
}
