/*
 * Holds one prop's values in public fields and builds an instance from a JSON object.
 */
package com.alsania.show.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class ShowProp implements Serializable {
	public int admin_pid;
	public String descr;
	public String duration;
	public String name;
	public String pic_url;
	public String price;
	public String remain;
	public int renew_id;
	public String renew_price;
	public int type;

	/** Null for a null object; missing keys give 0 or empty strings. */
	public static ShowProp json2Bean(JSONObject propJson) {
		if (propJson == null)
			return null;
		ShowProp prop = new ShowProp();
		// admin_pid, renew_id and type use optInt, so a numeric string "7" gives 7 and a
		// non-numeric value gives 0.
		prop.admin_pid = propJson.optInt("admin_pid");
		// descr, duration, price, remain and renew_price are read as text, so a numeric price 100
		// becomes "100".
		prop.descr = propJson.optString("descr");
		prop.duration = propJson.optString("duration");
		prop.name = propJson.optString("name");
		prop.pic_url = propJson.optString("pic_url");
		prop.price = propJson.optString("price");
		prop.remain = propJson.optString("remain");
		prop.renew_id = propJson.optInt("renew_id");
		prop.renew_price = propJson.optString("renew_price");
		prop.type = propJson.optInt("type");
		return prop;
	}
}
