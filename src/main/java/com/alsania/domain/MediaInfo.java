package com.alsania.domain;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A media item (audio or video) that the user has uploaded; the receivers of the upload broadcast
 * show its title, image and description.
 */
public class MediaInfo implements Serializable {
	private String title;
	private String image;
	private String description;

	/** Returns null for null or malformed JSON; missing keys give empty strings. */
	public static MediaInfo josnToBean(String json) {
		if (json == null)
			return null;
		try {
			JSONObject obj = new JSONObject(json);
			MediaInfo info = new MediaInfo();
			info.title = obj.optString("title");
			info.image = obj.optString("image");
			info.description = obj.optString("description");
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
