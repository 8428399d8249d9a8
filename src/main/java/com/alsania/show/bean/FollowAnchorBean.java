/*
 * Holds five values (avatar, id, nickName, roomId, uid), each filled through its own setter with
 * no checks; unset ints stay 0 and strings null.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class FollowAnchorBean implements Serializable {
	private String avatar;
	private int id;
	private String nickName;
	private int roomId;
	private int uid;

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
