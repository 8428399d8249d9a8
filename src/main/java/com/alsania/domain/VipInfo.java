/*
 * Parses a JSON string into a VipInfo of five ints and three strings. jsonToBean sets each field
 * only when its key is present and not JSON null, so absent keys leave 0 or null. The other
 * methods are plain accessors.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class VipInfo {
	private int productid;
	private String vimage;
	private int type;
	private int day;
	private int money;
	private String btnText;
	private String v_des;
	private int spend;

	/**
	 * Null input returns null. The object is created before parsing, so invalid JSON returns an
	 * empty VipInfo rather than null. A JSONException partway through keeps the fields set before
	 * it.
	 */
	public static VipInfo jsonToBean(String strDatas) {
		VipInfo info = null;
		if (strDatas != null) {
			try {
			    info = new VipInfo();
				JSONObject root = new JSONObject(strDatas);
				if (!root.isNull("productid")) {
					// Numeric fields are read as strings and then parsed, so "productid":"30"
					// gives 30. A non-numeric string throws NumberFormatException; the
					// JSONException handler does not catch it, so it reaches the caller.
					info.setProductid(Integer.parseInt(root
							.getString("productid")));
				}
				if (!root.isNull("vimage")) {
					info.setVimage(root.getString("vimage"));
				}
				if (!root.isNull("type")) {
					info.setType(Integer.parseInt(root.getString("type")));
				}
				if (!root.isNull("day")) {
					info.setDay(Integer.parseInt(root.getString("day")));
				}
				if (!root.isNull("money")) {
					info.setMoney(Integer.parseInt(root.getString("money")));
				}
				// The JSON key is "btn" while the field is btnText.
				if (!root.isNull("btn")) {
					info.setBtnText(root.getString("btn"));
				}
				if(!root.isNull("v_des")){
					info.setV_des(root.getString("v_des"));
				}
				if(!root.isNull("spend")){
					info.setSpend(Integer.parseInt(root.getString("spend")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	public int getProductid() {
		return productid;
	}

	public void setProductid(int productid) {
		this.productid = productid;
	}

	public String getVimage() {
		return vimage;
	}

	public void setVimage(String vimage) {
		this.vimage = vimage;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getBtnText() {
		return btnText;
	}

	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}

	public String getV_des() {
		return v_des;
	}

	public void setV_des(String v_des) {
		this.v_des = v_des;
	}

	public int getSpend() {
		return spend;
	}

	public void setSpend(int spend) {
		this.spend = spend;
	}
}
