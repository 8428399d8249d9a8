/*
 * Holds eleven values of one team member (armyRole, avatar, gender, grade, isSign, memberLevel,
 * nickName, normalImage, showPower, titleUrl, uid), each set through its own setter with no
 * checks. Five can be read back: armyRole, avatar, nickName, uid and showPower. grade is a string,
 * unlike memberLevel, so it keeps whatever text it is given; showPower reads false until set.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class TeamManagerBean implements Serializable {
	private int armyRole;
	private String avatar;
	private int gender;
	private String grade;
	private int isSign;
	private int memberLevel;
	private String nickName;
	private String normalImage;
	private boolean showPower;
	private String titleUrl;
	private int uid;

	public int getArmyRole() {
		return armyRole;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNickName() {
		return nickName;
	}

	public int getUid() {
		return uid;
	}

	public boolean isShowPower() {
		return showPower;
	}

	public void setArmyRole(int armyRole) {
		this.armyRole = armyRole;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setIsSign(int isSign) {
		this.isSign = isSign;
	}

	public void setMemberLevel(int memberLevel) {
		this.memberLevel = memberLevel;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setNormalImage(String normalImage) {
		this.normalImage = normalImage;
	}

	public void setShowPower(boolean showPower) {
		this.showPower = showPower;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
