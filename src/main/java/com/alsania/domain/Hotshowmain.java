/*
 * Parses one category's JSON into an id, name, display number and type, with a public selected
 * flag that parsing never touches and that defaults to false.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class Hotshowmain {

	private int category_id;
	private String category_name;
	private int category_displaynum;
	private int category_type;
	/**
	 * 是否选中
	 */
	public boolean selected;

	/**
	 * Null input gives null, while text that is not a JSON object is caught and returns an
	 * instance with zero ints and a null name. Valid JSON with missing keys gives 0 for the ints
	 * and the empty string for the name.
	 */
	public static Hotshowmain jsonTohotSHowInfo(String json) {
		Hotshowmain mInfo = null;
		if (json != null) {
			mInfo = new Hotshowmain();
			try {
				JSONObject mJson = new JSONObject(json);
				mInfo.setCategory_id(mJson.optInt("category_id"));
				mInfo.setCategory_name(mJson.optString("category_name"));
				mInfo.setCategory_displaynum(mJson.optInt("category_displaynum"));
				mInfo.setCategory_type(mJson.optInt("category_type"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mInfo;

	}

	public int getCategory_type() {
		return category_type;
	}

	public void setCategory_type(int category_type) {
		this.category_type = category_type;
	}

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public int getCategory_displaynum() {
		return category_displaynum;
	}

	public void setCategory_displaynum(int category_displaynum) {
		this.category_displaynum = category_displaynum;
	}
}
