/*
 * Reads a game response into a HashMap. "connect" flags the literal "fail" string, and the status
 * code and message go under the ApiEndpoints keys. On status 0, a GameGradeInfo built from data's
 * "upgradeInfo" is added when that key exists.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.GameGradeInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GameDatasParser extends ResponseParser{
	public GameDatasParser(){
		super(2);
	}
	public static HashMap<Object, Object> parseGamesResult(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);

			try {
				JSONObject jsonObject = new JSONObject(response);
				JSONObject status = jsonObject.optJSONObject("status");
				if (status == null) {
					return null;
				}

				// optString yields an empty string for a missing code, so Integer.parseInt throws
				// NumberFormatException here, and the JSONException handler does not catch it.
				int statuscode = Integer.parseInt(status.optString("statuscode"));
				String message = status.optString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				if (statuscode == 0) {
					JSONObject temp = jsonObject.optJSONObject("data");

					if(temp != null && temp.has("upgradeInfo")){
						map.put("upgradeInfo", GameGradeInfo.json2Bean(temp, "upgradeInfo"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	@Override
	protected HashMap<Object, Object> parseResponseToHashMap() {
		if (null != mResponse) {
			return  parseGamesResult(mResponse);
		}
		return null;
	}
}
