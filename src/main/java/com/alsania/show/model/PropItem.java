package com.alsania.show.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PropItem {
	
	/**
	 * Reads the "props" array. A missing or empty array gives an empty list, never null.
	 * jsonObject must be non-null. Missing keys become 0 or "".
	 */
	public static ArrayList<PropItem> parseList(JSONObject jsonObject){
		ArrayList<PropItem> items = new ArrayList<PropItem>();
		JSONArray array = jsonObject.optJSONArray("props");
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				PropItem propItem = new PropItem();
				propItem.adminPid = item.optInt("admin_pid");
				propItem.descr = item.optString("descr");
				propItem.duration = item.optInt("duration");
				propItem.name = item.optString("name");
				propItem.picUrl = item.optString("pic_url");
				propItem.price = item.optInt("price");
				// "" here means no badge in TimedPropAdapter.
				propItem.remain = item.optString("remain");
				propItem.type = item.optInt("type");
				propItem.renewPid = item.optInt("renew_pid");
				propItem.renewPrice = item.optInt("renew_price");
				
				items.add(propItem);
			}
		}
		return items;
	}
	
	public int adminPid; // id
	public String descr;
	public int duration; // 时长
	public String name;
	public String picUrl;
	public int price; // 价格
	public String remain; // 角标
	public int type;
	public int renewPid;
	public int renewPrice; // 价格

	// These serve the old room's prop panel (AudioShowPanelFragment): who the prop is used on
	// (0 self, 1 anchor) and, for a special prop, its tag and id.
	public int targetType;
	public String specialTag = "";
	public int specialPropId;
}
