/*
 * Holds one store vehicle's values and parses them from JSON text; after parsing, the fields are
 * read through getters only, since the class has no setters.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class StoreVehicleBean implements Serializable {
	private int admin_pid;
	private String descr;
	private String duration;
	private String name;
	private String numColor;
	private String pic_url;
	private String price;
	private String remain;
	private String remainOther;
	private int renew_id;
	private String renew_price;

	public static StoreVehicleBean jsonToBean(String json) {
		// Null text gives null, the same result as a parse failure, so callers must null-check
		// what comes back.
		if (json == null)
			return null;
		try {
			// Throws JSONException for text that is not a JSON object, such as "" or "[1]"; the
			// catch below turns that into null.
			JSONObject root = new JSONObject(json);
			StoreVehicleBean info = new StoreVehicleBean();
			info.admin_pid = root.optInt("admin_pid");
			info.descr = root.optString("descr");
			info.duration = root.optString("duration");
			info.name = root.optString("name");
			info.numColor = root.optString("numColor");
			info.pic_url = root.optString("pic_url");
			// price, remain, remainOther and renew_price are kept as text, so a numeric 100
			// becomes "100"; missing keys give empty strings.
			info.price = root.optString("price");
			info.remain = root.optString("remain");
			info.remainOther = root.optString("remainOther");
			info.renew_id = root.optInt("renew_id");
			info.renew_price = root.optString("renew_price");
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public int getAdmin_pid() {
		return admin_pid;
	}

	public String getDescr() {
		return descr;
	}

	public String getDuration() {
		return duration;
	}

	public String getName() {
		return name;
	}

	public String getNumColor() {
		return numColor;
	}

	public String getPic_url() {
		return pic_url;
	}

	public String getPrice() {
		return price;
	}

	public String getRemain() {
		return remain;
	}

	public String getRemainOther() {
		return remainOther;
	}

	public int getRenew_id() {
		return renew_id;
	}

	public String getRenew_price() {
		return renew_price;
	}
}
