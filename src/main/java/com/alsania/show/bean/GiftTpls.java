/*
 * Holds one gift template (count, id, note, icon) and builds templates either from maps or from a
 * JSON object's "gifttpls" array. Both builders read the same four keys and give 0 or "" for
 * missing values; the map form adds one template per map to a list the caller owns, while the JSON
 * form returns a new list and skips non-object entries.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftTpls implements Serializable {
	public int count;
	public int gifttpl_id;
	public String note;
	private String icon;

	public void setCount(int count) {
		this.count = count;
	}

	public void setGifttpl_id(int gifttpl_id) {
		this.gifttpl_id = gifttpl_id;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/** Appends one template for each map, in order, reading the same keys as the JSON form. */
	public static void json2Bean(ArrayList<GiftTpls> out, List<Map<String, Object>> data) {
		// out, data and each map must be non-null, or a NullPointerException is thrown.
		for (Map<String, Object> map : data) {
			GiftTpls item = new GiftTpls();
			item.count = toInt(map.get("count"));
			item.gifttpl_id = toInt(map.get("gifttpl_id"));
			// A present non-string value is turned into text, so 5 becomes "5".
			item.note = map.get("note") == null ? "" : String.valueOf(map.get("note"));
			item.icon = map.get("icon") == null ? "" : String.valueOf(map.get("icon"));
			out.add(item);
		}
	}

	/**
	 * Numbers are truncated (3.9 gives 3); other values are trimmed and parsed, so " 12 " gives 12
	 * while "12.5", "abc" or null give 0.
	 */
	private static int toInt(Object value) {
		if (value instanceof Number)
			return ((Number) value).intValue();
		try {
			return value == null ? 0 : Integer.parseInt(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The templates of data's "gifttpls" array, in order; never null. */
	public static ArrayList<GiftTpls> json2Bean(JSONObject data) {
		ArrayList<GiftTpls> list = new ArrayList<GiftTpls>();
		JSONArray array = data == null ? null : data.optJSONArray("gifttpls");
		if (array == null)
			return list;
		for (int i = 0; i < array.length(); i++) {
			JSONObject itemJson = array.optJSONObject(i);
			if (itemJson == null)
				continue;
			GiftTpls item = new GiftTpls();
			item.count = itemJson.optInt("count");
			item.gifttpl_id = itemJson.optInt("gifttpl_id");
			item.note = itemJson.optString("note");
			item.icon = itemJson.optString("icon");
			list.add(item);
		}
		return list;
	}
}
