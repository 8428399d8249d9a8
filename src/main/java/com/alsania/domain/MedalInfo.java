/*
 * Parses a medal's image string from JSON text; null input or malformed text gives null, and a
 * missing key gives an empty string.
 */
package com.alsania.domain;

import java.io.Serializable;
import org.json.JSONObject;

public class MedalInfo implements Serializable {
	private String image;

	public static MedalInfo jsonToMedalInfo(String json) {
		if (json == null)
			return null;
		try {
			JSONObject root = new JSONObject(json);
			MedalInfo info = new MedalInfo();
			info.image = root.optString("image");
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getImage() {
		return image;
	}
}
