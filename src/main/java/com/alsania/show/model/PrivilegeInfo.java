/*
 * Each field has a plain getter and setter pair, and a set of alias getters returns one of those
 * same fields under another name, with no setters of their own. One write therefore shows through
 * every alias of that field: setStatus changes getBadgeType, getUseStatus and getUseState, and
 * setPicUrl changes getImageUrl and getCoverUrl. To change what an alias returns, call the setter
 * of the field it reads.
 */
package com.alsania.show.model;

import java.io.Serializable;

/**
 * One entry of the user card's privilege lists (ward, vehicle, lucky number, VIP, managed room), as
 * WardInfoRequest fills it from "serv_getprop_shall.php". The cards read the same fields under their
 * own names: the reader getters below each return the field that the parser sets.
 */
public class PrivilegeInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps stored instances readable after compatible changes; changing
	 * it makes earlier serialized instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private int adminPid;
	private int price;
	private String name;
	private String picUrl;
	private String anchorAvatar;
	/**
	 * duration is text, while remain is the number of days that the validity getters return;
	 * nothing here converts one into the other.
	 */
	private String duration;
	private String desc;
	/**
	 * Backs getRemain, getValidDays and getValidityDays, so a value of 30 reads as 30 through all
	 * three.
	 */
	private int remain;
	private int roomId;
	private int fuid;
	private int renewPid;
	private int renewPrice;
	private String anchorNickname;
	private String smallUrl;
	/**
	 * Backs getStatus, getBadgeType, getUseStatus and getUseState, so one setStatus call changes
	 * all four.
	 */
	private int status;
	/**
	 * Kept as text, so digits such as leading zeros survive, which an int would drop; getNumber
	 * returns the same string.
	 */
	private String luckNumber;
	/**
	 * Backs both getProductId and getId.
	 */
	private int productId;
	/**
	 * Backs getLeft and getVipValidDays; it is separate from remain, so VIP days and prop days do
	 * not overwrite each other.
	 */
	private int left;
	private int vip;
	private String vipUrl;
	private String nickname;
	private int level;
	private String avatar;

	public int getAdminPid() {
		return adminPid;
	}

	public void setAdminPid(int adminPid) {
		this.adminPid = adminPid;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getAnchorAvatar() {
		return anchorAvatar;
	}

	public void setAnchorAvatar(String anchorAvatar) {
		this.anchorAvatar = anchorAvatar;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getRemain() {
		return remain;
	}

	public void setRemain(int remain) {
		this.remain = remain;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public int getFuid() {
		return fuid;
	}

	public void setFuid(int fuid) {
		this.fuid = fuid;
	}

	public int getRenewPid() {
		return renewPid;
	}

	public void setRenewPid(int renewPid) {
		this.renewPid = renewPid;
	}

	public int getRenewPrice() {
		return renewPrice;
	}

	public void setRenewPrice(int renewPrice) {
		this.renewPrice = renewPrice;
	}

	public String getAnchorNickname() {
		return anchorNickname;
	}

	public void setAnchorNickname(String anchorNickname) {
		this.anchorNickname = anchorNickname;
	}

	public String getSmallUrl() {
		return smallUrl;
	}

	public void setSmallUrl(String smallUrl) {
		this.smallUrl = smallUrl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getLuckNumber() {
		return luckNumber;
	}

	public void setLuckNumber(String luckNumber) {
		this.luckNumber = luckNumber;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public String getVipUrl() {
		return vipUrl;
	}

	public void setVipUrl(String vipUrl) {
		this.vipUrl = vipUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/** VIP product id, bought by VipMoreActivity. */
	public int getId() {
		return productId;
	}

	/** Prop picture (vehicle image, ward corner badge). */
	public String getImageUrl() {
		return picUrl;
	}

	/** Ward card icon: the guarded anchor's avatar. */
	public String getWardImageUrl() {
		return anchorAvatar;
	}

	/** Ward card title: the guarded anchor's nickname. */
	public String getWardName() {
		return anchorNickname;
	}

	/**
	 * getValidDays and getValidityDays are two names for remain, for readers that ask under
	 * either.
	 */
	public int getValidDays() {
		return remain;
	}

	public int getValidityDays() {
		return remain;
	}

	/** 1: in use. */
	public int getBadgeType() {
		return status;
	}

	public int getUseStatus() {
		return status;
	}

	public int getUseState() {
		return status;
	}

	public String getVipImageUrl() {
		return vipUrl;
	}

	/** Days left of the VIP. */
	public int getVipValidDays() {
		return left;
	}

	public String getNumber() {
		return luckNumber;
	}

	/** Managed room: the anchor's avatar. */
	public String getIconUrl() {
		// Reads avatar, which is separate from the anchorAvatar field that getWardImageUrl
		// returns.
		return avatar;
	}

	/** Managed room: the anchor's nickname. */
	public String getTitle() {
		return nickname;
	}

	/**
	 * Returns smallUrl, not picUrl, which getImageUrl and getCoverUrl return.
	 */
	public String getBadgeUrl() {
		return smallUrl;
	}

	public String getCoverUrl() {
		return picUrl;
	}

	/**
	 * Same value as getDesc.
	 */
	public String getDescription() {
		return desc;
	}

	/**
	 * Returns anchorNickname, the same value as getWardName, not the nickname field that getTitle
	 * returns.
	 */
	public String getUserLabel() {
		return anchorNickname;
	}
}
