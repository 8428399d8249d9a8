/*
 * Stores one army group as seen by the current user: the group's id, name, icon, badge,
 * announcement, level and head counts, plus the user's role, status and sign-in and apply flags.
 * Each setter copies its argument into the field unchanged and each getter returns it as stored,
 * so nothing is validated, derived or converted. Fields never set keep Java's defaults: 0 for the
 * ints and null for the strings. Serializable lets an instance go through Java serialization with
 * all its fields.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class TeamPersonBean implements Serializable {
	private String announcement;
	private int applyNum;
	private int armyGroupId;
	private String armyIcon;
	/**
	 * The manager and member totals are stored as given; no setter checks them against totalPerson
	 * or containPerson, so the counts can disagree.
	 */
	private int armyManagerTotalNum;
	private int armyMemberTotalNum;
	private String armyName;
	private int armyRole;
	private String badge;
	private int containPerson;
	private String createArmyUserName;
	/**
	 * isApply and isSign are int flags, not booleans; any int is accepted and a flag that was
	 * never set reads 0.
	 */
	private int isApply;
	private int isSign;
	private int level;
	/**
	 * showArmyGroupId is independent of armyGroupId: setting one leaves the other untouched.
	 */
	private int showArmyGroupId;
	private int showBadge;
	private int totalPerson;
	private int totalSignIn;
	private int userStatus;

	public String getAnnouncement() {
		return announcement;
	}

	public int getArmyGroupId() {
		return armyGroupId;
	}

	public String getArmyIcon() {
		return armyIcon;
	}

	public String getArmyName() {
		return armyName;
	}

	public int getArmyRole() {
		return armyRole;
	}

	public String getBadge() {
		return badge;
	}

	public int getContainPerson() {
		return containPerson;
	}

	public String getCreateArmyUserName() {
		return createArmyUserName;
	}

	public int getIsSign() {
		return isSign;
	}

	public int getLevel() {
		return level;
	}

	public int getShowArmyGroupId() {
		return showArmyGroupId;
	}

	public int getShowBadge() {
		return showBadge;
	}

	public int getTotalPerson() {
		return totalPerson;
	}

	public int getUserStatus() {
		return userStatus;
	}

	public void setAnnouncement(String announcement) {
		this.announcement = announcement;
	}

	public void setApplyNum(int applyNum) {
		this.applyNum = applyNum;
	}

	public void setArmyGroupId(int armyGroupId) {
		this.armyGroupId = armyGroupId;
	}

	public void setArmyIcon(String armyIcon) {
		this.armyIcon = armyIcon;
	}

	public void setArmyManagerTotalNum(int armyManagerTotalNum) {
		this.armyManagerTotalNum = armyManagerTotalNum;
	}

	public void setArmyMemberTotalNum(int armyMemberTotalNum) {
		this.armyMemberTotalNum = armyMemberTotalNum;
	}

	public void setArmyName(String armyName) {
		this.armyName = armyName;
	}

	public void setArmyRole(int armyRole) {
		this.armyRole = armyRole;
	}

	public void setBadge(String badge) {
		this.badge = badge;
	}

	public void setContainPerson(int containPerson) {
		this.containPerson = containPerson;
	}

	public void setCreateArmyUserName(String createArmyUserName) {
		this.createArmyUserName = createArmyUserName;
	}

	public void setIsApply(int isApply) {
		this.isApply = isApply;
	}

	public void setIsSign(int isSign) {
		this.isSign = isSign;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setShowArmyGroupId(int showArmyGroupId) {
		this.showArmyGroupId = showArmyGroupId;
	}

	public void setShowBadge(int showBadge) {
		this.showBadge = showBadge;
	}

	public void setTotalPerson(int totalPerson) {
		this.totalPerson = totalPerson;
	}

	public void setTotalSignIn(int totalSignIn) {
		this.totalSignIn = totalSignIn;
	}

	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}
}
