/*
 * Splits a status-0 "prop shall" response into lists of beans under fixed map keys. Medals become
 * MedalListBean lists. Ward props, plates, vehicles, luck numbers, VIPs and managed rooms become
 * PropShallBean lists, and a few scalar fields are copied as they are. parseResponseToHashMap runs
 * the static parseEmoji on the inherited mResponse. Vehicles are joined to their plate through
 * related_pid, which is why plate_props is read twice. jsonToBean separately maps an "emoji" array
 * to EmojiBean objects.
 */
package com.alsania.domain;

import com.alsania.request.ResponseParser;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.EmojiBean;
import com.alsania.show.bean.MedalListBean;
import com.alsania.show.bean.PropShallBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPropShallParser extends ResponseParser{

	public GetPropShallParser() {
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
		// Only the exact text "fail" is treated as a failed request, and the result is then just
		// connect=1.
		if (response.equals("fail")) {
			hashMapResult.put("connect", 1);
		} else {
			hashMapResult.put("connect", 0);// 网络请求成功
			try {
				JSONObject root = new JSONObject(response);
				JSONObject status = root.getJSONObject("status");
				if (status == null)
					return null;

				// statuscode is a string in the payload; non-numeric text throws
				// NumberFormatException, which the JSONException catch does not handle.
				int statuscode = Integer.parseInt(status.getString("statuscode"));
				String message = status.getString("message");
				hashMapResult.put(ApiEndpoints.statusCodeKey, statuscode);
				hashMapResult.put(ApiEndpoints.messageKey, message);
				// A non-zero status leaves the map with connect, code and message only. Inside
				// this branch, every field read uses the opt accessors, so a missing key falls
				// back to a default or null instead of throwing.
				if (statuscode == 0) {
					//////////// 解析成功后处理的逻辑///////////////////////////////////////
					JSONObject data = root.optJSONObject("data");
					if (data == null) {
						return hashMapResult;
					}
					// ward_switch defaults to 0 when absent and is always stored once data exists.
					int ward_switch = data.optInt("ward_switch");
					hashMapResult.put("ward_switch",ward_switch);
					// Each list below is stored only when its array is present and non-empty, so
					// an absent key in the map means no items. Every element must be a JSON
					// object, because optJSONObject returns null otherwise and the setter calls
					// would then throw.
					JSONArray anchorMedalArray = data.optJSONArray("anchor_medal");
					if (anchorMedalArray != null && anchorMedalArray.length() > 0) {
						List<MedalListBean> medalListBeans = new ArrayList<>();
						for (int i = 0; i < anchorMedalArray.length(); i++) {
							JSONObject medalJson = anchorMedalArray.optJSONObject(i);
							MedalListBean medalListBean = new MedalListBean();
							medalListBean.setDesc(medalJson.optString("desc"));
							medalListBean.setMedal_url(medalJson.optString("medal_url"));
							medalListBean.setValidity(medalJson.optInt("validity"));
							medalListBean.setIs_use(medalJson.optInt("is_use"));
							medalListBean.setMedal_id(medalJson.optInt("medal_id"));
							medalListBean.setStatus(medalJson.optInt("status"));
							medalListBeans.add(medalListBean);
						}
						hashMapResult.put("anchor_medal",medalListBeans);
					}
					// user_medal is read with the same field mapping as anchor_medal and stored
					// under its own key.
					JSONArray userMedalArray = data.optJSONArray("user_medal");
					if (userMedalArray != null && userMedalArray.length() > 0) {
						List<MedalListBean> medalListBeans = new ArrayList<>();
						for (int i = 0; i < userMedalArray.length(); i++) {
							JSONObject medalJson = userMedalArray.optJSONObject(i);
							MedalListBean medalListBean = new MedalListBean();
							medalListBean.setDesc(medalJson.optString("desc"));
							medalListBean.setMedal_url(medalJson.optString("medal_url"));
							medalListBean.setValidity(medalJson.optInt("validity"));
							medalListBean.setIs_use(medalJson.optInt("is_use"));
							medalListBean.setMedal_id(medalJson.optInt("medal_id"));
							medalListBean.setStatus(medalJson.optInt("status"));
							medalListBeans.add(medalListBean);
						}
						hashMapResult.put("user_medal",medalListBeans);
					}
					// Ward props keep their payload field names one-to-one on the bean and are
					// stored under wardPropsBean.
					JSONArray wandArray = data.optJSONArray("ward_props");
					if (wandArray != null && wandArray.length() > 0) {
						List<PropShallBean> propShallBeans = new ArrayList<>();
						for (int i = 0; i < wandArray.length(); i++) {
							JSONObject wandJson = wandArray.optJSONObject(i);
							PropShallBean propShallBean = new PropShallBean();
							propShallBean.setAdmin_pid(wandJson.optInt("admin_pid"));
							propShallBean.setPrice(wandJson.optInt("price"));
							propShallBean.setName(wandJson.optString("name"));
							propShallBean.setPic_url(wandJson.optString("pic_url"));
							propShallBean.setAnchor_avatar(wandJson.optString("anchor_avatar"));
							propShallBean.setDuration(wandJson.optString("duration"));
							propShallBean.setDesc(wandJson.optString("desc"));
							propShallBean.setRemain(wandJson.optInt("remain"));
							propShallBean.setRoomid(wandJson.optInt("roomid"));
							propShallBean.setFuid(wandJson.optInt("fuid"));
							propShallBean.setRenew_pid(wandJson.optInt("renew_pid"));
							propShallBean.setRenew_price(wandJson.optInt("renew_price"));
							propShallBean.setAnchor_nickname(wandJson.optString("anchor_nickname"));
							propShallBean.setSmall_url(wandJson.optString("small_url"));
							propShallBeans.add(propShallBean);
						}
						hashMapResult.put("wardPropsBean",propShallBeans);
					}
					// Plates use different bean fields from ward props for similar data. admin_pid
					// goes to productid, remain to left, pic_url to v_url and small_url to
					// plateBg. Readers of plateBeans must use those getters.
					JSONArray plateArray = data.optJSONArray("plate_props");
					if (plateArray != null && plateArray.length() > 0) {
						List<PropShallBean> propShallBeans = new ArrayList<>();
						for (int i = 0; i < plateArray.length(); i++) {
							JSONObject plateJson = plateArray.optJSONObject(i);
							PropShallBean propShallBean = new PropShallBean();
							propShallBean.setName(plateJson.optString("name"));
							propShallBean.setProductid(plateJson.optInt("admin_pid"));
							propShallBean.setLeft(plateJson.optInt("remain"));
							propShallBean.setPrice(plateJson.optInt("price"));
							propShallBean.setV_url(plateJson.optString("pic_url"));
							propShallBean.setPlateBg(plateJson.optString("small_url"));
							propShallBean.setNumColor(plateJson.optString("num_color"));
							propShallBean.setRenew_pid(plateJson.optInt("renew_pid"));
							propShallBean.setRenew_price(plateJson.optInt("renew_price"));
							propShallBeans.add(propShallBean);
						}
						hashMapResult.put("plateBeans",propShallBeans);
					}
					JSONArray carArray = data.optJSONArray("vehicle_props");
					// plate_props is fetched again so each vehicle can look up its matching plate
					// in the loop below.
					JSONArray plateArrayData = data.optJSONArray("plate_props");
					if (carArray!= null && carArray.length() > 0) {
						List<PropShallBean> propShallBeans = new ArrayList<>();
						for (int i = 0; i < carArray.length(); i++) {
							JSONObject carJson = carArray.optJSONObject(i);
							PropShallBean propShallBean = new PropShallBean();
							propShallBean.setAdmin_pid(carJson.optInt("admin_pid"));
							propShallBean.setPrice(carJson.optInt("price"));
							propShallBean.setName(carJson.optString("name"));
							//车牌信息在此接口中 有数据的返回  否则不返回
							if (carJson.optInt("related_pid")>0){
								if (plateArrayData != null && plateArrayData.length() > 0){
									for (int j = 0; j < plateArrayData.length(); j++) {
										JSONObject carPlateJson = plateArrayData.optJSONObject(j);
										// A plate's name becomes the vehicle's plateNum, and its
										// small_url becomes plateBg.
										if (carJson.optInt("related_pid") == carPlateJson.optInt("admin_pid")){
											propShallBean.setNumColor(carPlateJson.optString("num_color"));
											propShallBean.setPlateNum(carPlateJson.optString("name"));
											propShallBean.setPlateBg(carPlateJson.optString("small_url"));
										}
									}
								}
							}
							propShallBean.setPic_url(carJson.optString("pic_url"));
							propShallBean.setDuration(carJson.optString("duration"));
							propShallBean.setDesc(carJson.optString("desc"));
							propShallBean.setRemain(carJson.optInt("remain"));
							propShallBean.setStatus(carJson.optInt("status"));
							propShallBean.setRenew_pid(carJson.optInt("renew_pid"));
							propShallBean.setRenew_price(carJson.optInt("renew_price"));
							propShallBeans.add(propShallBean);
						}
						hashMapResult.put("vehiclePropsBean",propShallBeans);
					}
					// Luck-number props carry luck_number in place of a picture and otherwise
					// match the vehicle fields apart from plate data.
					JSONArray lucknumberArray = data.optJSONArray("luck_number_props");
					if (lucknumberArray!= null && lucknumberArray.length() > 0) {
						List<PropShallBean> propShallBeans = new ArrayList<>();
						for (int i = 0; i < lucknumberArray.length(); i++) {
							JSONObject luckNumberJson = lucknumberArray.optJSONObject(i);
							PropShallBean propShallBean = new PropShallBean();
							propShallBean.setAdmin_pid(luckNumberJson.optInt("admin_pid"));
							propShallBean.setPrice(luckNumberJson.optInt("price"));
							propShallBean.setName(luckNumberJson.optString("name"));
							propShallBean.setLuck_number(luckNumberJson.optString("luck_number"));
							propShallBean.setDuration(luckNumberJson.optString("duration"));
							propShallBean.setDesc(luckNumberJson.optString("desc"));
							propShallBean.setRemain(luckNumberJson.optInt("remain"));
							propShallBean.setStatus(luckNumberJson.optInt("status"));
							propShallBean.setRenew_pid(luckNumberJson.optInt("renew_pid"));
							propShallBean.setRenew_price(luckNumberJson.optInt("renew_price"));
							propShallBeans.add(propShallBean);
						}
						hashMapResult.put("luckNumberPropsBean",propShallBeans);
					}
					// VIP entries reuse the plate-style fields: productid and left are read under
					// their own names, vip_url goes to v_url, and the vip level is kept as an int.
					JSONArray vipArray = data.optJSONArray("vips");
					if (vipArray != null && vipArray.length() > 0) {
						List<PropShallBean> propShallBeans = new ArrayList<>();
						for (int i = 0; i < vipArray.length(); i++) {
							JSONObject vipJson = vipArray.optJSONObject(i);
							PropShallBean propShallBean = new PropShallBean();
							propShallBean.setName(vipJson.optString("name"));
							propShallBean.setProductid(vipJson.optInt("productid"));
							propShallBean.setLeft(vipJson.optInt("left"));
							propShallBean.setVip(vipJson.optInt("vip"));
							propShallBean.setPrice(vipJson.optInt("price"));
							propShallBean.setV_url(vipJson.optString("vip_url"));
							propShallBean.setRenew_pid(vipJson.optInt("renew_pid"));
							propShallBean.setRenew_price(vipJson.optInt("renew_price"));
							propShallBeans.add(propShallBean);
						}
						hashMapResult.put("vipPropsBean",propShallBeans);
					}
					// manage_rooms and managedRoomList fill the same bean fields from differently
					// named keys: nickname/roomid/avatar here, anchorName/roomId/anchorAvatar
					// below. They are stored under separate map keys.
					JSONArray manArray = data.optJSONArray("manage_rooms");
					if (manArray != null && manArray.length() > 0) {
						List<PropShallBean> propShallBeans = new ArrayList<>();
						for (int i = 0; i < manArray.length(); i++) {
							JSONObject managedRoomJson = manArray.optJSONObject(i);
							PropShallBean propShallBean = new PropShallBean();
							propShallBean.setNickname(managedRoomJson.optString("nickname"));
							propShallBean.setRoomid(managedRoomJson.optInt("roomid"));
							propShallBean.setLevel_url(managedRoomJson.optInt("level_url"));
							propShallBean.setAvatar(managedRoomJson.optString("avatar"));
							propShallBeans.add(propShallBean);
						}
						hashMapResult.put("manageRoomsBean",propShallBeans);
					}
					JSONArray manRoomArray = data.optJSONArray("managedRoomList");
					if (manRoomArray != null && manRoomArray.length() > 0) {
						List<PropShallBean> propShallBeans = new ArrayList<>();
						for (int i = 0; i < manRoomArray.length(); i++) {
							JSONObject managedRoomJson = manRoomArray.optJSONObject(i);
							PropShallBean propShallBean = new PropShallBean();
							propShallBean.setNickname(managedRoomJson.optString("anchorName"));
							propShallBean.setRoomid(managedRoomJson.optInt("roomId"));
							propShallBean.setLevel_url(managedRoomJson.optInt("level_url"));
							propShallBean.setAvatar(managedRoomJson.optString("anchorAvatar"));
							propShallBeans.add(propShallBean);
						}
						hashMapResult.put("managedRoomList",propShallBeans);
					}
					// These scalars are always stored once data exists. The opt accessors supply 0
					// for the counts and index and an empty default for the URLs when the keys are
					// missing.
					hashMapResult.put("nextIndex",data.optInt("nextIndex"));
					hashMapResult.put("anchor_level_url",data.optString("anchor_level_url"));
					hashMapResult.put("user_level_url",data.optString("user_level_url"));
					hashMapResult.put("anchor_medal_num",data.optInt("anchor_medal_num"));
					hashMapResult.put("user_medal_num",data.optInt("user_medal_num"));
				}
			} catch (JSONException e) {
				// On a JSON error, the map keeps the entries stored up to that point.
				e.printStackTrace();
			}
		}
		return hashMapResult;
	}
	/**
	 * Returns a list that is never null: an absent or empty "emoji" array gives an empty list.
	 * Each element's code and url are copied, and elements must be JSON objects.
	 */
	public static ArrayList<EmojiBean> jsonToBean(JSONObject data){
		ArrayList<EmojiBean> emojiBeans = new ArrayList<>();
		JSONArray jarray = data.optJSONArray("emoji");
		if (jarray != null && jarray.length() > 0) {
			for (int i = 0; i < jarray.length(); i++) {
				EmojiBean emojiBean = new EmojiBean();
				JSONObject itemJson = jarray.optJSONObject(i);
				emojiBean.setCode(itemJson.optString("code"));
				emojiBean.setUrl(itemJson.optString("url"));
				emojiBeans.add(emojiBean);
			}
		}
		return emojiBeans;
	}
}
