/*
 * Holds one team group entry: its apply status, army icon, level, name and badge, containPerson,
 * its id, a nickname, a show id and totalMember. Each value is set through its own setter with no
 * checks, and containPerson and totalMember are stored separately with no relation enforced
 * between them. Unset ints read 0 and unset strings read null, so readers of the getters see those
 * defaults for any value never set.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class TeamGroupBean implements Serializable {
	private int applystatus;
	private String armyIconUrl;
	private int armyLevel;
	private String armyName;
	private String badgeUrl;
	private int containPerson;
	private int id;
	private String nickName;
	private int showId;
	private int totalMember;

	public int getApplystatus() {
		return applystatus;
	}

	public String getArmyIconUrl() {
		return armyIconUrl;
	}

	public String getArmyName() {
		return armyName;
	}

	public String getBadgeUrl() {
		return badgeUrl;
	}

	public int getContainPerson() {
		return containPerson;
	}

	public int getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public int getTotalMember() {
		return totalMember;
	}

	public void setApplystatus(int applystatus) {
		this.applystatus = applystatus;
	}

	public void setArmyIconUrl(String armyIconUrl) {
		this.armyIconUrl = armyIconUrl;
	}

	public void setArmyLevel(int armyLevel) {
		this.armyLevel = armyLevel;
	}

	public void setArmyName(String armyName) {
		this.armyName = armyName;
	}

	public void setBadgeUrl(String badgeUrl) {
		this.badgeUrl = badgeUrl;
	}

	public void setContainPerson(int containPerson) {
		this.containPerson = containPerson;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setShowId(int showId) {
		this.showId = showId;
	}

	public void setTotalMember(int totalMember) {
		this.totalMember = totalMember;
	}
}
