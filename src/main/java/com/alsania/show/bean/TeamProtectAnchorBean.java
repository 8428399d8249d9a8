/*
 * Holds one anchor row of a team protect list: avatar, level image url, live and occupy status,
 * room id, sn and total contribution. Setters store values unchanged and getters return them as
 * stored; unset ints read 0 and unset strings read null.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class TeamProtectAnchorBean implements Serializable {
	private String avatar;
	private String levelUrl;
	private int liveStatus;
	private String nickName;
	private int occupyStatus;
	private int roomId;
	private int sn;
	private int toltalContribution;

	public String getAvatar() {
		return avatar;
	}

	public String getNickName() {
		return nickName;
	}

	/**
	 * occupyStatus is a raw int; this class attaches no meaning to its values.
	 */
	public int getOccupyStatus() {
		return occupyStatus;
	}

	public int getRoomId() {
		return roomId;
	}

	public int getToltalContribution() {
		return toltalContribution;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setLevelUrl(String levelUrl) {
		this.levelUrl = levelUrl;
	}

	public void setLiveStatus(int liveStatus) {
		this.liveStatus = liveStatus;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setOccupyStatus(int occupyStatus) {
		this.occupyStatus = occupyStatus;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setSn(int sn) {
		this.sn = sn;
	}

	public void setToltalContribution(int toltalContribution) {
		this.toltalContribution = toltalContribution;
	}
}
