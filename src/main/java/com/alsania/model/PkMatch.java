package com.alsania.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;
import java.util.ArrayList;

public class PkMatch implements Serializable {
	private ArrayList items;
	private int pkId;
	private int pkRestTime;
	private int pkType;
	private int remainTime;

	/** A PK broadcast of the room: its id, type, times and the members with their scores. */
	public PkMatch(JSONObject json) {
		if (json == null)
			return;
		pkId = json.optInt("pkid");
		pkType = json.optInt("pktype");
		pkRestTime = json.optInt("pk_rest_time");
		remainTime = json.optInt("remain_time");
		items = new ArrayList();
		JSONArray array = json.optJSONArray("items");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item != null)
					items.add(PkMember.fromJson(item));
			}
		}
	}

	public ArrayList getItems() {
		return items;
	}

	public int getPkId() {
		return pkId;
	}

	public int getPkRestTime() {
		return pkRestTime;
	}

	public int getPkType() {
		return pkType;
	}

	public int getRemainTime() {
		return remainTime;
	}
}
