package com.alsania.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Family implements Serializable {
	private String announcement;
	private String avatar;
	private int cardId;
	private String classUrl;
	private long createTime;
	private int familyClass;
	private String familyCode;
	private int familyId;
	private String familyName;
	private String iconUrl;
	private String introduction;
	private String leaderName;
	private int level;
	private String logo;
	private int maxMemberCount;
	private int memberCount;
	private int memberLimit;
	private int memberState;
	private ArrayList<FamilyMember> members;
	private String name;
	private int number;
	private String posterUrl;
	private int role;
	private String signature;
	private ArrayList superstars;
	private String upgradeDesc;

	public String getAnnouncement() {
		return announcement;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getCardId() {
		return cardId;
	}

	public String getClassUrl() {
		return classUrl;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getFamilyClass() {
		return familyClass;
	}

	public String getFamilyCode() {
		return familyCode;
	}

	public int getFamilyId() {
		return familyId;
	}

	public String getFamilyName() {
		return familyName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getLeaderName() {
		return leaderName;
	}

	public int getLevel() {
		return level;
	}

	public String getLogo() {
		return logo;
	}

	public int getMaxMemberCount() {
		return maxMemberCount;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public int getMemberLimit() {
		return memberLimit;
	}

	public int getMemberState() {
		return memberState;
	}

	public ArrayList getMembers() {
		return members;
	}

	public String getName() {
		return name;
	}

	public int getNumber() {
		return number;
	}

	public String getPosterUrl() {
		return posterUrl;
	}

	public int getRole() {
		return role;
	}

	public String getSignature() {
		return signature;
	}

	public ArrayList getSuperstars() {
		return superstars;
	}

	public String getUpgradeDesc() {
		return upgradeDesc;
	}
}
