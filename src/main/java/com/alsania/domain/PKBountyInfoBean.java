/*
 * Public int fields for PK bounty values, with a static factory.
 */
package com.alsania.domain;

import java.io.Serializable;
import org.json.JSONObject;

public class PKBountyInfoBean implements Serializable {
	public int addOppValue;
	public int addSelfValue;
	public int oppInDanger;
	public int selfInDanger;
	public int selfMoney;
	public int status;
	public int toMoney;

	/**
	 * Gives null for a null argument, and otherwise a fresh bean with every field 0.
	 */
	public static PKBountyInfoBean jsonToBean(JSONObject json) {
		if (json == null)
			return null;
		try {
			return new PKBountyInfoBean();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
