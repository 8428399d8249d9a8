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
			JSONObject obj = array.optJSONObject(i);
			if (obj == null)
				continue;
			GiftNotice item = new GiftNotice();
			item.add_value = obj.optString("add_value");
			item.avatar = obj.optString("avatar");
			item.dateline = obj.optLong("dateline");
			item.fuid = obj.optInt("fuid");
			item.name = obj.optString("name");
			item.nickname = obj.optString("nickname");
			item.num = obj.optString("num");
			item.pic_url = obj.optString("pic_url");
			item.price = obj.optString("price");
			item.badgeUrl = obj.optString("badgeUrl");
			item.charm = obj.optString("charm");
			item.count = obj.optString("count");
			item.gender = obj.optInt("gender");
			item.levelName = obj.optString("levelName");
			item.levelValue = obj.optString("levelValue");
			item.time = obj.optLong("time");
			item.userId = obj.optInt("userId");
			list.add(item);
		}
		return list;
	}
}
