/*
 * Turns a server reply into protect members: jsonToProtectMemberBean walks the reply's
 * occupyRankList array and copies each entry's avatar and nickname into a new bean, which then
 * only offers getters.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamProtectMemberBean implements Serializable {
	private String avatar;
	private String nickname;

	/** The entries of data's "occupyRankList" array, in order; never null. */
	public static ArrayList<TeamProtectMemberBean> jsonToProtectMemberBean(JSONObject data) {
		ArrayList<TeamProtectMemberBean> list = new ArrayList<TeamProtectMemberBean>();
		JSONArray array = data == null ? null : data.optJSONArray("occupyRankList");
		if (array == null)
			return list;
		for (int i = 0; i < array.length(); i++) {
			JSONObject itemJson = array.optJSONObject(i);
			// Elements that are not JSON objects are skipped, so the list can be shorter than the
			// array.
			if (itemJson == null)
				continue;
			TeamProtectMemberBean item = new TeamProtectMemberBean();
			item.avatar = itemJson.optString("avatar");
			item.nickname = itemJson.optString("nickname");
			list.add(item);
		}
		return list;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNickname() {
		return nickname;
	}
}
