package com.alsania.show.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One gift of the gift pack list. GiftPackAdapter reads the gift fields, GiftDetailAdapter (the gift
 * pack screen's grid) its icon, count, charm and diamond.
 */
public class ShowGiftPack implements Serializable {
	public String add_value;
	public String gift_diamond;
	public int giftid;
	public String name;
	public int num;
	public String pic_url;
	public String price;
	public String charm;
	public String count;
	public String diamond;
	public String imageUrl;

	/** The entries of data's "list" array, in order; never null. */
	public static ArrayList<ShowGiftPack> json2Bean(JSONObject data) {
		ArrayList<ShowGiftPack> list = new ArrayList<ShowGiftPack>();
		JSONArray array = data == null ? null : data.optJSONArray("list");
		if (array == null)
			return list;
		for (int i = 0; i < array.length(); i++) {
			JSONObject itemJson = array.optJSONObject(i);
			if (itemJson == null)
				continue;
			ShowGiftPack item = new ShowGiftPack();
			item.add_value = itemJson.optString("add_value");
			item.gift_diamond = itemJson.optString("gift_diamond");
			item.giftid = itemJson.optInt("giftid");
			item.name = itemJson.optString("name");
			item.num = itemJson.optInt("num");
			item.pic_url = itemJson.optString("pic_url");
			item.price = itemJson.optString("price");
			item.charm = itemJson.optString("charm");
			item.count = itemJson.optString("count");
			item.diamond = itemJson.optString("diamond");
			item.imageUrl = itemJson.optString("imageUrl");
			list.add(item);
		}
		return list;
	}
}
