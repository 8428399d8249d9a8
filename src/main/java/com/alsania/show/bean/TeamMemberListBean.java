/*
 * Holds one team member row: role, avatar, grade, member level, nickname, image, total
 * contribution and uid, each set through a setter with no checks. grade and toltalContribution are
 * strings here, so a value such as "1200" stays text and is not summed or compared as a number.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class TeamMemberListBean implements Serializable {
	private int armyRole;
	private String avatar;
	private String grade;
	private int memberLevel;
	private String nickName;
	private String normalImage;
	private String toltalContribution;
	private int uid;

	public String getAvatar() {
		return avatar;
	}

	public void setArmyRole(int armyRole) {
		this.armyRole = armyRole;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setGrade(String grade) {
		this.grade = grade;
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

	public void setToltalContribution(String toltalContribution) {
		this.toltalContribution = toltalContribution;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
