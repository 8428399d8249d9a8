/*
 * Builds one serializable entry for each object of a JSON contribution list, giving each its place
 * in order; the alias getters return the same fields under other names.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArmyContributionBean implements Serializable {
	private String avatar;
	private int contribution;
	private String nickName;
	private int uid;
	private int rank;
	private String badgeUrl;

	/** The entries of data's "contributionlist" array, in order; never null. */
	public static ArrayList<ArmyContributionBean> jsonToContributionBean(JSONObject data) {
		ArrayList<ArmyContributionBean> list = new ArrayList<ArmyContributionBean>();
		// A null data object, or a missing or non-array "contributionlist" key, yields the empty
		// list.
		JSONArray array = data == null ? null : data.optJSONArray("contributionlist");
		if (array == null)
			return list;
		for (int i = 0; i < array.length(); i++) {
			JSONObject itemJson = array.optJSONObject(i);
			if (itemJson == null)
				continue;
			ArmyContributionBean item = new ArmyContributionBean();
			// Missing string keys become empty strings and missing number keys 0, as org.json's
			// opt methods give.
			item.avatar = itemJson.optString("avatar");
			item.contribution = itemJson.optInt("contribution");
			item.nickName = itemJson.optString("nickName");
			item.uid = itemJson.optInt("uid");
			item.badgeUrl = itemJson.optString("badgeUrl");
			// Rank counts only the entries kept so far, so non-object entries take no place: [obj,
			// null, obj] gives ranks 1 and 2.
			item.rank = list.size() + 1;
			list.add(item);
		}
		return list;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getContribution() {
		return contribution;
	}

	public String getNickName() {
		return nickName;
	}

	public int getUid() {
		return uid;
	}

	/** Place in the list, from 1. */
	public int getRank() {
		return rank;
	}

	public String getBadgeUrl() {
		return badgeUrl;
	}

	public String getAvatarUrl() {
		return avatar;
	}

	public String getName() {
		return nickName;
	}

	public int getValue() {
		return contribution;
	}

	public int getId() {
		return uid;
	}
}
