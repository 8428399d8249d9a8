/*
 * Builds a list of reward beans from a JSON array.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArmyRewardBean implements Serializable {

	/** One bean for each object of the array, in order; never null. */
	public static List<ArmyRewardBean> jsonToBean(JSONArray json) {
		ArrayList<ArmyRewardBean> list = new ArrayList<ArmyRewardBean>();
		// A null array yields an empty, modifiable list rather than null.
		if (json == null)
			return list;
		for (int i = 0; i < json.length(); i++) {
			JSONObject itemJson = json.optJSONObject(i);
			// Entries that are not objects, such as numbers or nested arrays, are skipped, so
			// [{...}, 5, {...}] gives two beans.
			if (itemJson == null)
				continue;
			ArmyRewardBean item = new ArmyRewardBean();

			list.add(item);
		}
		return list;
	}
}
