/*
 * Turns a share-callback response into a map. The literal text "fail" sets connect to 1. Any other
 * text sets connect to 0, then adds the status code and message read from the JSON status object.
 */
package com.alsania.domain;

import com.alsania.request.ResponseParser;
import com.alsania.net.ApiEndpoints;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareCallBackParser extends ResponseParser {

	public ShareCallBackParser() {
		super(2);
	}

	@Override
	protected HashMap<Object, Object> parseResponseToHashMap() {

		HashMap<Object, Object> retMap = null;
		if (this.mResponse != null) {
			retMap = parseShareBackResult(mResponse);
			return retMap;
		}
		return retMap;
	}

	/*
	 * 解析分享回调返回的信息
	 */
	public static HashMap<Object, Object> parseShareBackResult(String response) {
		HashMap<Object, Object> memberMap = new HashMap<Object, Object>();

		// The match is exact and case-sensitive, so any other text, including malformed JSON,
		// takes the parse branch; there a JSONException is printed and the map keeps only connect.
		if (response.equals("fail")) {
			memberMap.put("connect", 1);
		} else {
			memberMap.put("connect", 0);
			try {
				JSONObject json = new JSONObject(response);

				JSONObject status = json.getJSONObject("status");
				if (status == null) {
					return null;
				}
				int error = Integer.parseInt(status.getString("statuscode"));
				String msg = status.getString("message");
				memberMap.put(ApiEndpoints.statusCodeKey, error);
				memberMap.put(ApiEndpoints.messageKey, msg);
				if (error == 0) {
					json.optJSONObject("data");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return memberMap;
	}
}
