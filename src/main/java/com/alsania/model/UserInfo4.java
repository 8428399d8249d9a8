/*
 * Serializable profile of a user, filled through its setters or in one step by fromPage from a
 * profile reply. Several getters read the same field: getUsername and getNickname both read
 * nickname, and getIntro reads signature, so one setter call shows up under both names. uid and
 * userId are separate fields with their own getters, so the two ids can differ.
 */
package com.alsania.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Serializable needs every field value to be serializable too; receivedMedals is a raw List, so
 * the list and its elements must be of serializable types for an instance to serialize.
 */
public class UserInfo4 implements Serializable {
	private String anchorInfo;
	private int armyId;
	private int armyLevel;
	private String armyName;
	private int armyRole;
	private String avatar;
	private String badgeUrl;
	private String bigAvatar;
	private int diamond;
	private String extraInfo;
	private int gender;
	private String giftsJson;
	/**
	 * Backs getNickname, getUsername and setNickname; there is no separate username field.
	 */
	private String nickname;
	private List receivedMedals;
	private int relation;
	/**
	 * setSignature writes it and only getIntro reads it; there is no getSignature.
	 */
	private String signature;
	private String statsInfo;
	/**
	 * setUid and fromPage set this; getUserId reads the separate userId field, which neither
	 * touches, so after fromPage getUid returns the page's uid while getUserId returns 0.
	 */
	private int uid;
	private String wealthInfoJson;
	private String affectiveStatus;
	private Date birthday;
	private String bloodType;
	private int height;
	private int weight;
	private String anchorLevelInfo;
	private int anchorType;
	private String armyBadge;
	private int awardCount;
	private String city;
	private String company;
	private String education;
	private String email;
	private int focusCount;
	private int friendCount;
	private String graduateSchool;
	private String imageUrl;
	private String interest;
	private int jid;
	private int level;
	private int levelFlag;
	private int levelPublicFlag;
	private int liveStatus;
	private int liveType;
	private String location;
	private String maxVideo;
	private String measurements;
	private String mediaUrl;
	private String occupation;
	private int photoCount;
	private int postCount;
	private String receivedGiftNum;
	private int roomId;
	private String salary;
	private String sentGiftNum;
	private String tags;
	private String talentList;
	private int userId;
	private String userLevelInfo;
	private int userType;

	public String getAffectiveStatus() {
		return affectiveStatus;
	}

	public String getAnchorLevelInfo() {
		return anchorLevelInfo;
	}

	public int getAnchorType() {
		return anchorType;
	}

	public String getArmyBadge() {
		return armyBadge;
	}

	public int getArmyId() {
		return armyId;
	}

	public int getArmyLevel() {
		return armyLevel;
	}

	public String getArmyName() {
		return armyName;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getAwardCount() {
		return awardCount;
	}

	public String getBigAvatar() {
		return bigAvatar;
	}

	public Date getBirthday() {
		return birthday;
	}

	public String getBloodType() {
		return bloodType;
	}

	public String getCity() {
		return city;
	}

	public String getCompany() {
		return company;
	}

	public String getEducation() {
		return education;
	}

	public String getEmail() {
		return email;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public int getFocusCount() {
		return focusCount;
	}

	public int getFriendCount() {
		return friendCount;
	}

	public int getGender() {
		return gender;
	}

	public String getGiftsJson() {
		return giftsJson;
	}

	public String getGraduateSchool() {
		return graduateSchool;
	}

	public int getHeight() {
		return height;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getInterest() {
		return interest;
	}

	/** The signature: ChangeProfileActivity sets it, the profile update sends it as "intro". */
	public String getIntro() {
		return signature;
	}

	public int getJid() {
		return jid;
	}

	public int getLevel() {
		return level;
	}

	public int getLevelFlag() {
		return levelFlag;
	}

	public int getLevelPublicFlag() {
		return levelPublicFlag;
	}

	public int getLiveStatus() {
		return liveStatus;
	}

	public int getLiveType() {
		return liveType;
	}

	public String getLocation() {
		return location;
	}

	public String getMaxVideo() {
		return maxVideo;
	}

	public String getMeasurements() {
		return measurements;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public String getOccupation() {
		return occupation;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public int getPostCount() {
		return postCount;
	}

	public String getReceivedGiftNum() {
		return receivedGiftNum;
	}

	public int getRelation() {
		return relation;
	}

	public int getRoomId() {
		return roomId;
	}

	public String getSalary() {
		return salary;
	}

	public String getSentGiftNum() {
		return sentGiftNum;
	}

	public String getStatsInfo() {
		return statsInfo;
	}

	public String getTags() {
		return tags;
	}

	public String getTalentList() {
		return talentList;
	}

	public int getUid() {
		return uid;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserLevelInfo() {
		return userLevelInfo;
	}

	public int getUserType() {
		return userType;
	}

	/** The nickname: ChangeProfileActivity sets it, the profile update sends it as "username". */
	public String getUsername() {
		return nickname;
	}

	public String getWealthInfoJson() {
		return wealthInfoJson;
	}

	public int getWeight() {
		return weight;
	}

	public void setAnchorInfo(String anchorInfo) {
		this.anchorInfo = anchorInfo;
	}

	public void setArmyId(int armyId) {
		this.armyId = armyId;
	}

	public void setArmyLevel(int armyLevel) {
		this.armyLevel = armyLevel;
	}

	public void setArmyName(String armyName) {
		this.armyName = armyName;
	}

	public void setArmyRole(int armyRole) {
		this.armyRole = armyRole;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBadgeUrl(String badgeUrl) {
		this.badgeUrl = badgeUrl;
	}

	public void setBigAvatar(String bigAvatar) {
		this.bigAvatar = bigAvatar;
	}

	public void setDiamond(int diamond) {
		this.diamond = diamond;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setGiftsJson(String giftsJson) {
		this.giftsJson = giftsJson;
	}

	/**
	 * Also changes what getUsername returns, since both read this field.
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setReceivedMedals(List receivedMedals) {
		this.receivedMedals = receivedMedals;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	/**
	 * This is the field getIntro returns, so the profile update sends this value as intro.
	 */
	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setStatsInfo(String statsInfo) {
		this.statsInfo = statsInfo;
	}

	/**
	 * Sets uid only; userId keeps its value, so getUserId is unaffected.
	 */
	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setWealthInfoJson(String wealthInfoJson) {
		this.wealthInfoJson = wealthInfoJson;
	}

	/**
	 * The user of a profile reply (1004) as UserPageInfo reads it, for the screens that send 1004 as a ServiceRequest
	 * (ProfileFragment, TalentLead): the members they read that the reply carries.
	 */
	public static UserInfo4 fromPage(com.alsania.domain.UserPageInfo page) {
		// Starts from defaults, so every field not copied below stays 0 or null, for example
		// userId, level, signature and email.
		UserInfo4 user = new UserInfo4();
		// page must be non-null; otherwise this first read of it throws NullPointerException.
		user.uid = page.getUid();
		// The page's username becomes nickname, so it reads back through both getNickname and
		// getUsername.
		user.nickname = page.getUsername();
		user.avatar = page.getAvatar();
		// The page's p_avatar fills bigAvatar, next to the plain avatar.
		user.bigAvatar = page.getP_avatar();
		user.gender = page.getGender();
		user.relation = page.getRelation();
		// photoNum maps to photoCount; relation and gender are copied unchanged as ints.
		user.photoCount = page.getPhotoNum();
		user.birthday = page.getBirthday();
		// Wealth info stays the raw string the page holds; nothing here parses it.
		user.wealthInfoJson = page.getWealth_info();
		// The three army values are copied one by one; armyRole is not set.
		user.armyId = page.getArmy_id();
		user.armyLevel = page.getArmy_level();
		user.armyName = page.getArmy_name();
		// liveStatus takes the page's app_live_status; liveType is left at 0.
		user.liveStatus = page.getApp_live_status();
		return user;
	}
}
