/*
 * Describes an army or group entry, but its write side and read side cover different fields:
 * armyIcon, armyId, armyName, badgeUrl and showArmyGroupId have setters and no getters, while
 * avatar, jid, memberCount, name and type have getters and no setters. Only level can be both set
 * and read through these methods, so code that sets armyName cannot read it back through getName,
 * which returns the separate name field.
 */
package com.alsania.show.model;

import java.io.Serializable;

public class ArmyInfo implements Serializable {
	private String armyIcon;
	private int armyId;
	private String armyName;
	private String badgeUrl;
	private int level;
	private int showArmyGroupId;
	private String avatar;
	private String jid;
	private int memberCount;
	private String name;
	private int type;

	public String getAvatar() {
		return avatar;
	}

	public String getJid() {
		return jid;
	}

	public int getLevel() {
		return level;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public void setArmyIcon(String armyIcon) {
		this.armyIcon = armyIcon;
	}

	/**
	 * armyId and showArmyGroupId are independent ints; setting one leaves the other as it was.
	 */
	public void setArmyId(int armyId) {
		this.armyId = armyId;
	}

	public void setArmyName(String armyName) {
		this.armyName = armyName;
	}

	public void setBadgeUrl(String badgeUrl) {
		this.badgeUrl = badgeUrl;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setShowArmyGroupId(int showArmyGroupId) {
		this.showArmyGroupId = showArmyGroupId;
	}
}
