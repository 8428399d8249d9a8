/*
 * Turns the res array of a JSON response into ResourceItem objects with public content, gender,
 * id, type, subtype and key fields.
 */
package com.alsania.show.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceItem {
    public String content;
    public int gender;
    public int id;
    public int type;
    public int subtype;
    public int key;

	/**
	 * A missing or empty res array gives an empty list, never null; every entry must be a JSON
	 * object, and a missing key leaves 0 or an empty string in that field.
	 */
	public static ArrayList<ResourceItem> parseList(JSONObject jsonObject){
		ArrayList<ResourceItem> items = new ArrayList<ResourceItem>();
		JSONArray array = jsonObject.optJSONArray("res");
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				ResourceItem roomItem = new ResourceItem();
				JSONObject item = array.optJSONObject(i);
                roomItem.content = item.optString("content");
                roomItem.gender = item.optInt("gender");
                roomItem.id = item.optInt("id");
                roomItem.type = item.optInt("type");
                roomItem.subtype = item.optInt("subtype");
                roomItem.key = item.optInt("key");
				items.add(roomItem);
			}
		}
		return items;
	}
}
