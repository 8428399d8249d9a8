/*
 * Holds one PK request entry: its id, the anchor's uid, room id, level, nickname and avatar. It
 * offers only setters, each storing its value unchanged.
 */
package com.alsania.show.bean.room;

import java.io.Serializable;

public class PKRequestAnchorBean implements Serializable {
	private String avatar;
	private int id;
	private int level;
	private String nickname;
	private int roomid;
	private int uid;

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setId(int id) {
		this.id = id;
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

	public void setUid(int uid) {
		this.uid = uid;
	}
}
