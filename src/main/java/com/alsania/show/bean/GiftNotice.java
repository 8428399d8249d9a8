package com.alsania.show.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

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
			list.add(item);
		}
		return list;
	}
}
