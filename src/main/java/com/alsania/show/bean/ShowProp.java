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
	public static ShowProp json2Bean(JSONObject obj) {
		if (obj == null)
			return null;
		ShowProp prop = new ShowProp();
		prop.admin_pid = obj.optInt("admin_pid");
		prop.descr = obj.optString("descr");
		prop.duration = obj.optString("duration");
		prop.name = obj.optString("name");
		prop.pic_url = obj.optString("pic_url");
		prop.price = obj.optString("price");
		prop.remain = obj.optString("remain");
		prop.renew_id = obj.optInt("renew_id");
		prop.renew_price = obj.optString("renew_price");
		prop.type = obj.optInt("type");
		return prop;
	}
}
