/*
 * Holds one discover entry built from a JSON object by jsonToBean. The class has no setters, so
 * that static factory is the only code that fills it, and the getters read the values back.
 */
package com.alsania.domain;

import java.io.Serializable;

import org.json.JSONObject;

public class SearchFriendBean implements Serializable {
	private int displayOrder;
	private int id;
	private String imageUrl;
	private int source;
	private String url;

	public int getDisplayOrder() {
		return displayOrder;
	}

	public int getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getSource() {
		return source;
	}

	public String getUrl() {
		return url;
	}

	/** A discover entry: image, link, display-order group and source (0 grouped entry, 1 banner). */
	public static SearchFriendBean jsonToBean(JSONObject json) {
		if (json == null)
			return null;
		SearchFriendBean bean = new SearchFriendBean();
		bean.id = json.optInt("id");
		// The JSON key is image, not imageUrl. A missing key gives an empty string here, and
		// missing numeric keys give 0.
		bean.imageUrl = json.optString("image");
		bean.url = json.optString("url");
		bean.displayOrder = json.optInt("display_order");
		bean.source = json.optInt("source");
		return bean;
	}
}
