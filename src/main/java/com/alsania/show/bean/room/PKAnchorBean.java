/*
 * Holds a PK anchor's avatar, level, nickname and room id; it is filled only through setters, each
 * storing its value unchanged.
 */
package com.alsania.show.bean.room;

import java.io.Serializable;

public class PKAnchorBean implements Serializable {
	private String avatar;
	private int level;
	private String nickname;
	private int roomid;

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRoomid(int roomid) {
		this.roomid = roomid;
	}
}
