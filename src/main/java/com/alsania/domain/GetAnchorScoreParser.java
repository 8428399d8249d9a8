/*
 * Parses an anchor score response into a HashMap with "connect", the status code and message, and
 * on status 0 two derived point counts.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAnchorScoreParser extends ResponseParser {
	public GetAnchorScoreParser() {
		super(2);
	}

	public static HashMap<Object, Object> parseAnchorScoreResult(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);

			try {
				JSONObject jsonObject = new JSONObject(response);
				JSONObject status = jsonObject.getJSONObject("status");
				if (status == null) {
					return null;
				}

				int statuscode = Integer.parseInt(status.getString("statuscode"));
				String message = status.getString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				if (statuscode == 0) {
					JSONObject temp = jsonObject.getJSONObject("data");
					// Example: score_up 100, shortage 10 and score 60 give "shortage" 30; absent
					// fields count as 0. A missing "data" throws JSONException, which is caught
					// after the status and message are stored.
					map.put("shortage", temp.optInt("score_up") - temp.optInt("shortage") - temp.optInt("score"));
					// The same example gives "score_up" 40, the points between the current score
					// and score_up.
					map.put("score_up", temp.optInt("score_up") - temp.optInt("score"));// 升级需要的积分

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
			return parseAnchorScoreResult(mResponse);
		}
		return null;
	}
}
