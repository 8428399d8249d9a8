/*
 * Holds one mass list row: avatar, nickname, room id and a long massData, set through setters; all
 * but the room id can be read back through getters.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class TeamMassListBean implements Serializable {
	private String avatar;
	private long massData;
	private String nickName;
	private int roomID;

	public String getAvatar() {
		return avatar;
	}

	public long getMassData() {
		return massData;
	}

	public String getNickName() {
		return nickName;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setMassData(long massData) {
		this.massData = massData;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setRoomID(int roomID) {
		this.roomID = roomID;
	}
}
