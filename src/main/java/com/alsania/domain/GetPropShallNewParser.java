/*
 * Builds a UserCardAchievementInfo from a status-0 response and stores it in the result map,
 * together with the raw personalTaskInfo object. parseResponseToHashMap feeds the inherited
 * mResponse to the static parseEmoji, which can also be called directly with any response text.
 * Vehicles, clothes, largeConsumer and userWandCredits are required fields. Managed rooms are
 * optional and become PropShallBean entries.
 */
package com.alsania.domain;

import com.alsania.request.ResponseParser;
import com.alsania.domain.card.UserCardAchievementInfo;
import com.alsania.domain.card.UserCardGuardInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.PropShallBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPropShallNewParser extends ResponseParser{

	public GetPropShallNewParser() {
		super(2);
	}

	@Override
	protected HashMap<Object, Object> parseResponseToHashMap() {
		if (mResponse != null) {
			return parseEmoji(mResponse);
		}
		return null;
	}


	public static HashMap<Object, Object> parseEmoji(String response) {
		HashMap<Object, Object> hashMapResult = new HashMap<Object, Object>();
		// The exact text "fail" means the request failed, and only connect=1 is returned.
		if (response.equals("fail")) {
			hashMapResult.put("connect", 1);
		} else {
			hashMapResult.put("connect", 0);// 网络请求成功
			try {
				JSONObject root = new JSONObject(response);
				JSONObject status = root.getJSONObject("status");
				if (status == null)
					return null;

				// statuscode is parsed from a string; a NumberFormatException here is not caught.
				int statuscode = Integer.parseInt(status.getString("statuscode"));
				String message = status.getString("message");
				hashMapResult.put(ApiEndpoints.statusCodeKey, statuscode);
				hashMapResult.put(ApiEndpoints.messageKey, message);
				if (statuscode == 0) {
					//////////// 解析成功后处理的逻辑///////////////////////////////////////
					JSONObject data = root.optJSONObject("data");
					// With status 0 but no data object, the map holds only connect, the status
					// code and the message.
					if (data == null) {
						return hashMapResult;
					}
					// shallInfo is added to the map only after every required field below parses.
					// A missing vehicles, largeConsumer, clothesList or userWandCredits throws
					// JSONException, and the map then ends without UserCardAchievementInfo or
					// personalTaskInfo.
					UserCardAchievementInfo shallInfo = new UserCardAchievementInfo();
					JSONArray jarray = data.getJSONArray("vehicles");
					if (jarray != null && jarray.length()>0) {
						for (int i = 0; i < jarray.length(); i++) {
							// Each element is cast to String; a non-string element throws
							// ClassCastException, which the catch does not handle.
							shallInfo.getVehicles().add((String)jarray.get(i));
						}
					}
					shallInfo.setLargeConsumer(data.getInt("largeConsumer"));
					JSONArray clothesArray = data.getJSONArray("clothesList");
					if (clothesArray != null && clothesArray.length() >0) {
						for (int i = 0; i < clothesArray.length(); i++) {
							shallInfo.getClothesList().add((String)clothesArray.get(i));
						}
					}
					// managedRooms is optional, and roomAdmins is set only when it has entries.
					// Each entry's anchorName, roomId, level_url and anchorAvatar fill the bean's
					// nickname, roomid, level_url and avatar, so every element must be a JSON
					// object.
					JSONArray manArray = data.optJSONArray("managedRooms");
					if (manArray != null && manArray.length() >0) {
						ArrayList<PropShallBean> shallBeans = new ArrayList<>();
						for (int i = 0; i < manArray.length(); i++) {
							JSONObject objman = manArray.optJSONObject(i);
							PropShallBean shallBean = new PropShallBean();
							shallBean.setNickname(objman.optString("anchorName"));
							shallBean.setRoomid(objman.optInt("roomId"));
							shallBean.setLevel_url(objman.optInt("level_url"));
							shallBean.setAvatar(objman.optString("anchorAvatar"));
							shallBeans.add(shallBean);
						}
						shallInfo.setRoomAdmins(shallBeans);
					}
					JSONArray userWandCredits = data.getJSONArray("userWandCredits");
					shallInfo.setUserWandCredits(UserCardGuardInfo.json2UserCardGuardInfo(userWandCredits));
					hashMapResult.put("UserCardAchievementInfo", shallInfo);
					// Stored as the raw JSONObject, or as null when absent, since HashMap accepts
					// null values.
					hashMapResult.put("personalTaskInfo",data.optJSONObject("personalTaskInfo"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return hashMapResult;
	}

}
