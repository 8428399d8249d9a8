package com.alsania.show.model;

import java.io.Serializable;

/**
 * One row of an army ranking list that joins badge data (id, level, type, icon), room data and
 * user data with a rank, a count and a value; it has getters only, so every field keeps its
 * externally filled value or its default.
 */
public class ArmyListParser implements Serializable {
	private int badgeId;
	private int badgeLevel;
	private int badgeType;
	private int count;
	private String icon;
	private String name;
	/**
	 * rank, count and value are independent ints: nothing here derives rank from value or checks
	 * that rows are in order, so a caller sorting rows must choose which field to sort by.
	 */
	private int rank;
	private String roomAvatar;
	private int roomId;
	private String roomName;
	private String userAvatar;
	private int userId;
	private String userName;
	private int value;

	public int getBadgeId() {
		return badgeId;
	}

	public int getBadgeLevel() {
		return badgeLevel;
	}

	public int getBadgeType() {
		return badgeType;
	}

	public int getCount() {
		return count;
	}

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public int getRank() {
		return rank;
	}

	public String getRoomAvatar() {
		return roomAvatar;
	}

	public int getRoomId() {
		return roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public int getValue() {
		return value;
	}
}
