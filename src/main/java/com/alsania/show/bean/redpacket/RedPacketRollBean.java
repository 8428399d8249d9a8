/*
 * Parses a JSON array of per-user entries (uid, nickName, amount, win) into RedPacketRollBean
 * objects with public fields.
 */
package com.alsania.show.bean.redpacket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedPacketRollBean {
	public int uid;
	public String nickName;
	public int amount;
	public boolean win;

	public static ArrayList<RedPacketRollBean> json2List(JSONArray array) {
		ArrayList<RedPacketRollBean> list = new ArrayList<>();
		try {
			RedPacketRollBean info;
			// getJSONObject throws on a non-object element, and the try wraps the whole loop, so
			// the first bad element ends parsing and the entries read so far are returned.
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				info = json2Bean(json);
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static RedPacketRollBean json2Bean(JSONObject json) {
		RedPacketRollBean info;
		try {
			info = new RedPacketRollBean();
			info.uid = json.optInt("uid");
			info.nickName = json.optString("nickName");
			info.amount = json.optInt("amount");
			info.win = json.optBoolean("win");
			return info;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
