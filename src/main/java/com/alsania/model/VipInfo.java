/*
 * Serializable VIP record whose name and image URL come from a JSON object.
 */
package com.alsania.model;

import java.io.Serializable;
import java.util.List;
import org.json.JSONObject;

public class VipInfo implements Serializable {
	private List gifts;
	private String imageUrl;
	private List items;
	private String name;

	/**
	 * Null input or unparsable JSON yields null, and unparsable JSON prints a stack trace first;
	 * gifts and items are never filled here.
	 */
	public static VipInfo fromJson(String json) {
		if (json == null)
			return null;
		try {
			JSONObject root = new JSONObject(json);
			VipInfo info = new VipInfo();
			// optString gives an empty string, not null, when the key is missing.
			info.imageUrl = root.optString("imageUrl");
			info.name = root.optString("name");
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public List getGifts() {
		return gifts;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public List getItems() {
		return items;
	}

	public String getName() {
		return name;
	}
}
