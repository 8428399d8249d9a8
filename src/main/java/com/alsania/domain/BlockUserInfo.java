/*
 * Parses a user record (avatar, birthday, dateline, gender, nickname, uid) from JSON text into a
 * bean that is read through getters.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.Date;
import org.json.JSONObject;

public class BlockUserInfo implements Serializable {
	private Date birthday;
	private String avatar;
	/**
	 * Kept as the raw string, unlike birthday, which becomes a Date.
	 */
	private String dateline;
	private int gender;
	private String nickname;
	private int uid;

	public static BlockUserInfo jsonToUserPage(String json) {
		if (json == null)
			return null;
		try {
			JSONObject root = new JSONObject(json);
			BlockUserInfo info = new BlockUserInfo();
			// birthday arrives in seconds and Date wants milliseconds: 86400 becomes 86400000, one
			// day after the epoch, and a missing key gives 0, the epoch itself.
			info.birthday = new Date(root.optLong("birthday") * 1000);
			info.avatar = root.optString("avatar");
			info.dateline = root.optString("dateline");
			info.gender = root.optInt("gender");
			info.nickname = root.optString("nickname");
			info.uid = root.optInt("uid");
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getAvatar() {
		return avatar;
	}

	public Date getBirthday() {
		return birthday;
	}

	public String getDateline() {
		return dateline;
	}

	public int getGender() {
		return gender;
	}

	public String getNickname() {
		return nickname;
	}

	public int getUid() {
		return uid;
	}
}
