/*
 * Parses a single shop product from a JSON string into public fields that also have setters and
 * most getters. fromJson returns null only for a null string. unit and type have setters but no
 * getters, though as public fields they can still be read directly.
 */
package com.alsania.show.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopProduct {
	public int adminPid; // id
	public int price;    // 商品价格
	public String unit;
	public String descr;
	public int duration; // 时长
	public String name;
	public String picUrl;
	public String remain; // 角标
	public int type; // 商品类型
	public int renewPid;
	public int renewPrice; // 价格

	/**
	 * Missing keys leave 0 or an empty string, since the opt calls never throw.
	 */
	public static ShopProduct fromJson(String jsonString) {
		if (jsonString != null) {
			ShopProduct result = new ShopProduct();

			try {
				// Only this constructor can throw; on malformed JSON the catch prints the trace
				// and the method still returns the product with every field at its default, 0 or
				// null.
				JSONObject root = new JSONObject(jsonString);
				result.setAdminPid(root.optInt("admin_pid"));
				result.setDescr(root.optString("descr"));
				result.setDuration(root.optInt("duration"));
				result.setName(root.optString("name"));
				result.setPicUrl(root.optString("pic_url"));
				result.setPrice(root.optInt("price"));
				result.setRemain(root.optString("remain"));
				result.setType(root.optInt("type"));
				result.setRenewPid(root.optInt("renew_pid"));
				result.setRenewPrice(root.optInt("renew_price"));
				result.setUnit(root.optString("unit"));
			} catch (JSONException e) {
				// The error is not passed on, so callers cannot tell a malformed string from a
				// product whose fields are all zero.
				e.printStackTrace();
			}

			return result;
		}

		return null;
	}

	public int getAdminPid() {
		return adminPid;
	}

	public void setAdminPid(int adminPid) {
		this.adminPid = adminPid;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getName() {
		return name;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public int getDuration() {
		return duration;
	}

	public void setRenewPid(int renewPid) {
		this.renewPid = renewPid;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public String getDescr() {
		return descr;
	}

	public void setRenewPrice(int renewPrice) {
		this.renewPrice = renewPrice;
	}

	public void setRemain(String remain) {
		this.remain = remain;
	}

	public String getRemain() {
		return remain;
	}

	public int getRenewPid() {
		return renewPid;
	}

	public int getRenewPrice() {
		return renewPrice;
	}
}
