package com.alsania.domain;

import java.io.Serializable;
import org.json.JSONObject;

public class ActivityUser implements Serializable {

	public static ActivityUser jsonToActivityUser(String json) {
		if (json == null)
			return null;
		try {
			JSONObject obj = new JSONObject(json);
			ActivityUser info = new ActivityUser();
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
