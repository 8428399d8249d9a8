/*
 * Null input yields null, unparseable text logs a stack trace and yields null, other text a fresh
 * PosterInfo; fromJson only delegates.
 */
package com.alsania.domain;

import java.io.Serializable;
import org.json.JSONObject;

public class PosterInfo implements Serializable {

	public static PosterInfo jsonToPosterInfo(String json) {
		if (json == null)
			return null;
		try {
			JSONObject root = new JSONObject(json);
			return new PosterInfo();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static PosterInfo fromJson(String json) {
		return jsonToPosterInfo(json);
	}
}
