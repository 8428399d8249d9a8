/*
 * Carries one user's profile as shown in a room: identity, follow counts, army, levels with their
 * icon URLs, car plate, vehicle, medals, fan-club data, and the room role and seat values. It is a
 * mutable holder with no logic. Every field has a plain getter and setter pair, and nothing here
 * checks, converts or links one field to another. Callers fill whichever fields they need, and the
 * rest keep Java defaults of 0 or null.
 */
package com.alsania.show.bean;

import java.util.ArrayList;

public class RoomUserProfileBean {
	private String avatar;
	private int followers;
	private int followings;
	private int gender;
	private String stamp;
	private String nickname;
	private int uid;
	private int armyId;
	private int armyLevel;
	private String armyName;
	private int vip;
	private int starLevel;
	private String starLevelUrl;
	private int wealthLevel;
	private String wealthLevelUrl;
	/**
	 * Held as an int flag apart from the plate URL, name and colour below. Setting it neither
	 * fills nor clears those strings, so the flag and the strings can disagree unless the caller
	 * keeps them in step.
	 */
	private int carPlate;// 是否有车牌号
	private String carPlateUrl;
	private String carPlateName;
	private String carPlateColor;
	private int vehicle;// 座驾
	private String prettyNoUrl;// 靓号
	private int wandNumber;// 魔杖数量
	private String vipUrl;// 贵族vip图标
	private int vehicleStar;// 座驾星级
	/**
	 * Starts as null, not an empty list. The setter stores the caller's list itself and the getter
	 * hands back that same object, so a change made through either reference shows in the other.
	 */
	private ArrayList<String> medalList;// 徽章数组
	private String intro;// 简介
	private String badge;
	private String clothes;// 装扮
	/**
	 * Public as well as exposed through getArmy_title and setArmy_title. Direct writes and setter
	 * writes hit the same field, so both routes matter when changing it.
	 */
	public String army_title;// 家族称谓
	/**
	 * Kept apart from uid; setting one never updates the other, so code that needs both must set
	 * both.
	 */
	private int showid;//在房间的页面，uid前是显示showid
	/**
	 * Separate from role below: the two ints are stored independently, and nothing here relates or
	 * compares them.
	 */
	private int ownRole;  //自身的role


	private int memberRoomId;
	private String fansClubName;
	private String fansClubIcon;
	private int fansClubLevel;
	private int role;	//此用户在房间的role……
	/**
	 * Plain int with default 0. This class gives 0 no special meaning, so a caller cannot tell an
	 * unset value from one set to 0.
	 */
	private int seatNum;//自身的上麦状态

	public int getMemberRoomId() {
		return memberRoomId;
	}

	public void setMemberRoomId(int memberRoomId) {
		this.memberRoomId = memberRoomId;
	}

	public String getFansClubName() {
		return fansClubName;
	}

	public void setFansClubName(String fansClubName) {
		this.fansClubName = fansClubName;
	}

	public String getFansClubIcon() {
		return fansClubIcon;
	}

	public void setFansClubIcon(String fansClubIcon) {
		this.fansClubIcon = fansClubIcon;
	}

	public int getFansClubLevel() {
		return fansClubLevel;
	}

	public void setFansClubLevel(int fansClubLevel) {
		this.fansClubLevel = fansClubLevel;
	}

	public String getVipUrl() {
		return vipUrl;
	}

	public void setVipUrl(String vipUrl) {
		this.vipUrl = vipUrl;
	}

	public int getWandNumber() {
		return wandNumber;
	}

	public void setWandNumber(int wandNumber) {
		this.wandNumber = wandNumber;
	}

	public int getVehicleStar() {
		return vehicleStar;
	}

	public void setVehicleStar(int vehicleStar) {
		this.vehicleStar = vehicleStar;
	}

	public String getClothes() {
		return clothes;
	}

	public void setClothes(String clothes) {
		this.clothes = clothes;
	}

	public String getCarPlateColor() {
		return carPlateColor;
	}

	public void setCarPlateColor(String carPlateColor) {
		this.carPlateColor = carPlateColor;
	}

	public String getCarPlateUrl() {
		return carPlateUrl;
	}

	public void setCarPlateUrl(String carPlateUrl) {
		this.carPlateUrl = carPlateUrl;
	}

	public String getCarPlateName() {
		return carPlateName;
	}

	public void setCarPlateName(String carPlateName) {
		this.carPlateName = carPlateName;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getArmy_title() {
		return army_title;
	}

	public void setArmy_title(String army_title) {
		this.army_title = army_title;
	}

	public int getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}

	public int getWealthLevel() {
		return wealthLevel;
	}

	public void setWealthLevel(int wealthLevel) {
		this.wealthLevel = wealthLevel;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public int getVehicle() {
		return vehicle;
	}

	public void setVehicle(int vehicle) {
		this.vehicle = vehicle;
	}

	public int getCarPlate() {
		return carPlate;
	}

	public void setCarPlate(int carPlate) {
		this.carPlate = carPlate;
	}

	public int getWard() {
		return ward;
	}

	public void setWard(int ward) {
		this.ward = ward;
	}

	/**
	 * Declared after its accessors, which Java allows; it still starts at 0 like the other ints.
	 */
	private int ward;// 关注状态

	public int getFollowers() {
		return followers;
	}

	public void setFollowers(int followers) {
		this.followers = followers;
	}

	public int getFollowings() {
		return followings;
	}

	public void setFollowings(int followings) {
		this.followings = followings;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getStamp() {
		return stamp;
	}

	public void setStamp(String stamp) {
		this.stamp = stamp;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getStarLevelUrl() {
		return starLevelUrl;
	}

	public void setStarLevelUrl(String starLevelUrl) {
		this.starLevelUrl = starLevelUrl;
	}

	public int getArmyLevel() {
		return armyLevel;
	}

	public void setArmyLevel(int armyLevel) {
		this.armyLevel = armyLevel;
	}

	public String getBadge() {
		return badge;
	}

	public void setBadge(String badge) {
		this.badge = badge;
	}

	public String getArmyName() {
		return armyName;
	}

	public void setArmyName(String armyName) {
		this.armyName = armyName;
	}

	public String getPrettyNoUrl() {
		return prettyNoUrl;
	}

	public void setPrettyNoUrl(String prettyNoUrl) {
		this.prettyNoUrl = prettyNoUrl;
	}

	public ArrayList<String> getMedalList() {
		return medalList;
	}

	public void setMedalList(ArrayList<String> medalList) {
		this.medalList = medalList;
	}

	public String getWealthLevelUrl() {
		return wealthLevelUrl;
	}

	public void setWealthLevelUrl(String wealthLevelUrl) {
		this.wealthLevelUrl = wealthLevelUrl;
	}

	public int getShowid() {
		return showid;
	}

	public void setShowid(int showid) {
		this.showid = showid;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public int getArmyId() {
		return armyId;
	}

	public void setArmyId(int armyId) {
		this.armyId = armyId;
	}

	public int getOwnRole() {
		return ownRole;
	}

	public void setOwnRole(int ownRole) {
		this.ownRole = ownRole;
	}

	public int getSeatNum() {
		return seatNum;
	}

	public void setSeatNum(int seatNum) {
		this.seatNum = seatNum;
	}
}
