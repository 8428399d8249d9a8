/*
 * Parses a server JSON object into a serializable voter record with birthday, avatar, gender,
 * intro, uid, username and vote count, exposed through getters only.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.Date;
import org.json.JSONObject;

public class ActivityUserVotePerson implements Serializable {
	private Date birthday;
	private String avatar;
	private int gender;
	private String intro;
	private int uid;
	private String username;
	private int voteNum;

	/**
	 * Returns null for a null string or malformed JSON; a missing key gives "" or 0.
	 */
	public static ActivityUserVotePerson jsonToActivityUserVotePerson(String json) {
		if (json == null)
			return null;
		try {
			JSONObject root = new JSONObject(json);
			ActivityUserVotePerson info = new ActivityUserVotePerson();
			// The server gives seconds and Date wants milliseconds. For example, 86400 becomes
			// 86400000, one day after the epoch; a missing value gives the epoch itself.
			info.birthday = new Date(root.optLong("birthday") * 1000);
			info.avatar = root.optString("avatar");
			info.gender = root.optInt("gender");
			info.intro = root.optString("intro");
			info.uid = root.optInt("uid");
			info.username = root.optString("username");
			info.voteNum = root.optInt("voteNum");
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

	public int getGender() {
		return gender;
	}

	public String getIntro() {
		return intro;
	}

	public int getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public int getVoteNum() {
		return voteNum;
	}
}
