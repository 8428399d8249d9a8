/*
 * Holds an action and an image string that only jsonToPosterInfo sets.
 */
package com.alsania.domain.army;

import java.io.Serializable;
import org.json.JSONObject;

public class ArmyPosterModel implements Serializable {
	private String action;
	private String image;

	/**
	 * Null input gives null, and unparseable text prints its stack trace and gives null. Missing
	 * keys become empty strings.
	 */
	public static ArmyPosterModel jsonToPosterInfo(String json) {
		if (json == null)
			return null;
		try {
			JSONObject root = new JSONObject(json);
			ArmyPosterModel info = new ArmyPosterModel();
			info.action = root.optString("action");
			info.image = root.optString("image");
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getAction() {
		return action;
	}

	public String getImage() {
		return image;
	}
}
