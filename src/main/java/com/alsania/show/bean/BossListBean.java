/*
 * Holds one user of a list (avatar, grade, nickname, uid, online state and whether they were
 * greeted) and builds such lists from an array inside a JSON object. All fields except greeted are
 * set only by jsonToBean; greeted can be changed later through its setter.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BossListBean implements Serializable {
	private boolean greeted;
	private String avatar;
	private int grade;
	private String nickname;
	private int uid;
	private boolean online;

	public String getAvatar() {
		return avatar;
	}

	public int getGrade() {
		return grade;
	}

	public String getNickname() {
		return nickname;
	}

	public int getUid() {
		return uid;
	}

	public boolean isGreeted() {
		return greeted;
	}

	public boolean isOnline() {
		return online;
	}

	public void setGreeted(boolean greeted) {
		this.greeted = greeted;
	}

	/** The entries of data's array under key, in order; never null. */
	public static ArrayList<BossListBean> jsonToBean(JSONObject data, String key) {
		ArrayList<BossListBean> list = new ArrayList<BossListBean>();
		// A null object, a missing key or a key holding something other than an array all give an
		// empty list.
		JSONArray array = data == null ? null : data.optJSONArray(key);
		if (array == null)
			return list;
		for (int i = 0; i < array.length(); i++) {
			JSONObject itemJson = array.optJSONObject(i);
			// Non-object entries are skipped, so the list can be shorter than the array.
			if (itemJson == null)
				continue;
			BossListBean item = new BossListBean();
			item.greeted = itemJson.optBoolean("greeted");
			item.avatar = itemJson.optString("avatar");
			item.grade = itemJson.optInt("grade");
			item.nickname = itemJson.optString("nickname");
			item.uid = itemJson.optInt("uid");
			item.online = itemJson.optBoolean("online");
			list.add(item);
		}
		return list;
	}
}
