/*
 * Turns a named JSON array of rooms into RoomItem objects with public fields. The caller picks the
 * array key and whether four fields use camelCase or snake_case keys; all other keys are fixed.
 */
package com.alsania.show.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomItem {
	/**
	 * A missing or empty array gives an empty list, never null; each entry must be a JSON object,
	 * and missing keys leave 0 or an empty string.
	 */
	public static ArrayList<RoomItem> parseList(JSONObject jsonObject, String key, boolean camal) {
		ArrayList<RoomItem> items = new ArrayList<RoomItem>();
		JSONArray array = jsonObject.optJSONArray(key);
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				RoomItem roomItem = new RoomItem();
				JSONObject item = array.optJSONObject(i);
				roomItem.roomId = item.optInt("roomid");
				roomItem.mediaUrl = item.optString("media_url_android");
				roomItem.title = item.optString("title");
				roomItem.category = item.optInt("category");
				roomItem.maxNum = item.optString("max_num");
				roomItem.maxOperator = item.optInt("max_operator");
				roomItem.poster = item.optString("poster");
				roomItem.hotValue = item.optInt("hot_value");
				// Only liveStatus, memberNum, levelUrl and isDancer depend on camal, e.g. true
				// reads liveStatus and false reads live_status.
				if (camal) {
					roomItem.liveStatus = item.optInt("liveStatus");
					roomItem.memberNum = item.optString("memberNum");
					roomItem.levelUrl = item.optString("levelUrl");
					roomItem.isDancer = item.optInt("isDancer");
				} else {
					roomItem.liveStatus = item.optInt("live_status");
					roomItem.memberNum = item.optString("member_num");
					roomItem.levelUrl = item.optString("level_url");
					roomItem.isDancer = item.optInt("is_dancer");
				}
				roomItem.isMobile = item.optInt("is_mobile");
				roomItem.totalNum = item.optString("total_num");
				roomItem.avatar = item.optString("avatar");
				roomItem.nickname = item.optString("nickname");
				roomItem.greeting = item.optString("greeting");
				roomItem.visitTime = item.optLong("visittime");
				// The stored visitTime is the raw value times 1000, so 1700 becomes 1700000;
				// readers of the field get the scaled value.
				roomItem.visitTime = roomItem.visitTime * 1000;
				items.add(roomItem);
			}
		}
		return items;
	}

	public int roomId;
	public String mediaUrl;
	public String title;
	public int liveStatus;
	/**
	 * memberNum, totalNum and maxNum are kept as strings exactly as given, not parsed to numbers.
	 */
	public String memberNum;
	public String totalNum;
	public String greeting;
	public int category;
	public String avatar;
	public String nickname;
	public String maxNum;
	public int maxOperator;
	public String levelUrl;
	public String poster;
	public int isDancer;
	public int hotValue;
	public int isMobile;
	public long visitTime;
}
