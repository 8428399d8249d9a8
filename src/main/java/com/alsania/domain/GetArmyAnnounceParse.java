/*
 * Parses an army announcement response. "connect" marks the literal "fail" string, and the status
 * code and message go under the ApiEndpoints keys. On status 0, an ArmyAnnounceData with the text,
 * modifier role, icon, name and dateline is stored under "entity".
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetArmyAnnounceParse extends ResponseParser {
	public GetArmyAnnounceParse() {
		super(2);
	}

	/**
	 * A missing status, statuscode or message throws JSONException. It is caught, leaving only
	 * "connect" 0 in the returned map.
	 */
	public static HashMap<Object, Object> parseAuctionInfo(String response) {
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
					// An absent data object gives null, so no "entity" is added; absent fields
					// inside it read as empty strings or 0.
					JSONObject data = jsonObject.optJSONObject("data");
					if (data != null) {
						ArmyAnnounceData entity = new ArmyAnnounceData();
						entity.setAnnouncement(data.optString("announcement"));
						entity.setModifierRole(data.optInt("modifierRole"));
						entity.setModifierIcon(data.optString("modifierIcon"));
						entity.setModifierName(data.optString("modifierName"));
						entity.setDateline(data.optLong("dateline"));
						map.put("entity", entity);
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
			return parseAuctionInfo(mResponse);
		}
		return null;
	}
}
