package com.alsania.domain;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.alsania.base.ResponseParser;
import com.alsania.show.bean.ArmyApproveAddBean;

/** The reply of its request: the status map of {@link ResponseParser} and the join requests under "armyapproveadd". */
public class ArmyApproveAddParser extends ResponseParser implements Serializable {

	public ArmyApproveAddParser() {
		super(HTTP_PARSER_HASH_MAP_TYPE);
	}

	@Override
	protected HashMap<Object, Object> parseResponseToHashMap() {
		HashMap<Object, Object> map = super.parseResponseToHashMap();
		try {
			JSONObject data = new JSONObject(mResponse).optJSONObject(DATA_KEY);
			if (data != null && data.has("memberDynamicList")) {
				map.put("armyapproveadd", ArmyApproveAddBean.jsonToBean(data));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
