package com.alsania.show.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One received gift of a gift notice list. GiftNoticeAdapter reads the gift fields, GiftListAdapter2
 * (the gift pack screen) the sender's card: badge, level, charm, count, time and userId.
 */
public class GiftNotice implements Serializable {
	public String add_value;
	public String avatar;
	public long dateline;
	public int fuid;
	public String name;
	public String nickname;
	public String num;
	public String pic_url;
	public String price;
	public String badgeUrl;
	public String charm;
	public String count;
	public int gender;
	public String levelName;
	public String levelValue;
	public long time;
	public int userId;

	/** The entries of data's "list" array, in order; never null. */
	public static ArrayList<GiftNotice> json2Bean(JSONObject data) {
		ArrayList<GiftNotice> list = new ArrayList<GiftNotice>();
		JSONArray array = data == null ? null : data.optJSONArray("list");
		if (array == null)
			return list;
		for (int i = 0; i < array.length(); i++) {
			JSONObject itemJson = array.optJSONObject(i);
			if (itemJson == null)
				continue;
			GiftNotice item = new GiftNotice();
			item.add_value = itemJson.optString("add_value");
			item.avatar = itemJson.optString("avatar");
			item.dateline = itemJson.optLong("dateline");
			item.fuid = itemJson.optInt("fuid");
			item.name = itemJson.optString("name");
			item.nickname = itemJson.optString("nickname");
			item.num = itemJson.optString("num");
			item.pic_url = itemJson.optString("pic_url");
			item.price = itemJson.optString("price");
			item.badgeUrl = itemJson.optString("badgeUrl");
			item.charm = itemJson.optString("charm");
			item.count = itemJson.optString("count");
			item.gender = itemJson.optInt("gender");
			item.levelName = itemJson.optString("levelName");
			item.levelValue = itemJson.optString("levelValue");
			item.time = itemJson.optLong("time");
			item.userId = itemJson.optInt("userId");
			list.add(item);
		}
		return list;
	}
}
