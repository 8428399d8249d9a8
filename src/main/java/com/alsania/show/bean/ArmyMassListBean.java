/*
 * A serializable holder for one gathering notice: who sent it, its title and text, the room it
 * points to, a date as a long and type codes. armyGroupId, armyName and subType can be set but
 * have no getters here, so only the other fields can be read back.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class ArmyMassListBean implements Serializable {
	private int armyGroupId;
	private String armyName;
	private String avatar;
	private String managerNickName;
	/**
	 * Kept as a raw long; nothing here states its unit or time zone.
	 */
	private long massDate;
	private String message;
	private String nickName;
	private int roomId;
	private int subType;
	private String title;
	/**
	 * Type codes are stored as given; no values are checked or interpreted here.
	 */
	private int type;

	public String getAvatar() {
		return avatar;
	}

	public String getManagerNickName() {
		return managerNickName;
	}

	public long getMassDate() {
		return massDate;
	}

	public String getMessage() {
		return message;
	}

	public String getNickName() {
		return nickName;
	}

	public int getRoomId() {
		return roomId;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public void setArmyGroupId(int armyGroupId) {
		this.armyGroupId = armyGroupId;
	}

	public void setArmyName(String armyName) {
		this.armyName = armyName;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setManagerNickName(String managerNickName) {
		this.managerNickName = managerNickName;
	}

	public void setMassDate(long massDate) {
		this.massDate = massDate;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}
}
