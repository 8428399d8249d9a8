/*
 * Parses an army detail response into a HashMap of several optional entries. After "connect", the
 * status code and message, a status-0 response with a data object can yield up to three lists.
 * Assembly records go under "masslist", anchors under "contributionlist" and member contributions
 * under "memberList", each added only when its array is non-empty. The map also gets an
 * ArmyDetailModel under "teamperson" whenever data exists. That model carries the top-level army
 * fields and, when present, nested exploit and level models.
 */
package com.alsania.domain;

import com.alsania.domain.army.ArmyAnchorModel;
import com.alsania.domain.army.ArmyDetailModel;
import com.alsania.domain.army.ArmyMassModel;
import com.alsania.domain.army.ArmyMemberModel;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetArmyDetailParser extends ResponseParser {
	public GetArmyDetailParser() {
		super(2);
	}

	/**
	 * A missing status, statuscode or message throws JSONException; it is caught and the map comes
	 * back with only "connect" 0. A non-numeric statuscode throws NumberFormatException out of the
	 * method.
	 */
	public static HashMap<Object, Object> parseEmoji(String response) {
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
					JSONObject data = jsonObject.optJSONObject("data");
					if (data != null) {
						JSONArray assembleRecords = data.optJSONArray("assembleRecords");
						// An absent or empty array leaves "masslist" out of the map rather than
						// mapping it to an empty list, so callers must handle a missing key.
						if (assembleRecords != null && assembleRecords.length() > 0) {
							ArrayList<ArmyMassModel> masslist = new ArrayList<ArmyMassModel>();
							for (int i = 0; i < assembleRecords.length(); i++) {
								JSONObject recordJson = assembleRecords.optJSONObject(i);
								ArmyMassModel model = new ArmyMassModel();
								model.setAnchorIcon(recordJson.optString("anchorIcon"));
								model.setAnchorName(recordJson.optString("anchorName"));
								JSONArray higherCapacity = recordJson.optJSONArray("higherCapacity");
								if (higherCapacity != null && higherCapacity.length() > 0) {
									ArrayList<String> list = new ArrayList<String>();
									for (int j = 0; j < higherCapacity.length(); j++) {
										// Each entry is stored through toString, so a numeric
										// entry such as 500 becomes the string "500".
										list.add(higherCapacity.get(j).toString());
									}
									model.setHigherCapacity(list);
								}
								model.setArmyScore(recordJson.optInt("armyScore"));
								model.setCapacity(recordJson.optLong("capacity"));
								model.setDateline(recordJson.optLong("dateline"));
								// The record's "status" field feeds the success flag; when absent
								// it reads as 0.
								model.setSuccess(recordJson.optInt("status"));
								masslist.add(model);
							}
							map.put("masslist", masslist);
						}
						JSONArray anchors = data.optJSONArray("anchors");
						// As with the records, the "contributionlist" key appears only when the
						// anchors array has at least one element.
						if (anchors != null && anchors.length() > 0) {
							ArrayList<ArmyAnchorModel> list = new ArrayList<ArmyAnchorModel>();
							for (int i = 0; i < anchors.length(); i++) {
								JSONObject anchorJson = anchors.optJSONObject(i);
								ArmyAnchorModel model = new ArmyAnchorModel();
								model.setNickName(anchorJson.optString("nickName"));
								model.setIcon(anchorJson.optString("icon"));
								model.setSellPrice(anchorJson.optLong("sellPrice"));
								model.setTransferFee(anchorJson.optLong("transferFee"));
								model.setProfferTotal(anchorJson.optLong("profferTotal"));
								model.setProffer(anchorJson.optLong("proffer"));
								model.setTransferAuth(anchorJson.optInt("transferAuth"));
								model.setUid(anchorJson.optInt("uid"));
								list.add(model);
							}
							map.put("contributionlist", list);
						}
						JSONArray memberProffers = data.optJSONArray("memberProffers");
						// Members follow the same pattern under "memberList". incomeIncrease is
						// read as a double and is NaN when absent.
						if (memberProffers != null && memberProffers.length() > 0) {
							ArrayList<ArmyMemberModel> list = new ArrayList<ArmyMemberModel>();
							for (int i = 0; i < memberProffers.length(); i++) {
								JSONObject memberJson = memberProffers.optJSONObject(i);
								ArmyMemberModel model = new ArmyMemberModel();
								model.setNickName(memberJson.optString("nickName"));
								model.setIcon(memberJson.optString("icon"));
								model.setProffer(memberJson.optLong("proffer"));
								model.setWealthLevel(memberJson.optString("wealthLevel"));
								model.setNickName(memberJson.optString("nickName"));
								model.setMedal(memberJson.optString("medal"));
								model.setCar(memberJson.optString("car"));
								model.setUid(memberJson.optInt("uid"));
								model.setMemberIncrease(memberJson.optInt("memberIncrease"));
								model.setAnchorIncrease(memberJson.optInt("anchorIncrease"));
								model.setIncomeIncrease(memberJson.optDouble("incomeIncrease"));
								list.add(model);
							}
							map.put("memberList", list);
						}
						// The detail model is built whenever data exists, so "teamperson" is
						// present even if every list above was skipped.
						ArmyDetailModel entity = new ArmyDetailModel();
						entity.setAnnouncement(data.optString("announcement"));
						entity.setLevel(data.optInt("level"));
						entity.setJoined(data.optInt("joined"));
						entity.setCreatingFlag(data.optInt("creatingFlag"));
						entity.setIsAnchor(data.optInt("isAnchor"));
						entity.setCreateAuth(data.optInt("createAuth"));
						entity.setCreditLevel(data.optInt("creditLevel"));
						// The JSON key is "selfFlag"; when absent it reads as 0.
						entity.setSelf(data.optInt("selfFlag"));
						entity.setIcon(data.optString("icon"));
						entity.setLevelIcon(data.optString("levelIcon"));
						entity.setName(data.optString("name"));
						entity.setLeaderName(data.optString("leaderName"));
						entity.setAid(data.optInt("aid"));
						entity.setArmyIncome(data.optLong("armyIncome"));
						// incomeRatio is read as a double, NaN when absent, unlike the int and
						// long fields, which default to 0.
						entity.setIncomeRatio(data.optDouble("incomeRatio"));
						entity.setArmyScore(data.optInt("armyScore"));
						entity.setAssembleDescription(data.optString("assembleDescription"));
						entity.setIncomeDescription(data.optString("incomeDescription"));
						entity.setPower(data.optLong("power"));
						JSONObject militaryExploit = data.optJSONObject("militaryExploit");
						ArmyExploitModel model = new ArmyExploitModel();
						// Without a militaryExploit object, the exploit model is created but never
						// set on the entity.
						if (militaryExploit != null) {
							model.setMemberNum(militaryExploit.optInt("memberNum"));
							model.setMemberTotal(militaryExploit.optInt("memberTotal"));
							model.setAnchorNum(militaryExploit.optInt("anchorNum"));
							model.setAnchorTotal(militaryExploit.optInt("anchorTotal"));
							model.setAssembleNumTotal(militaryExploit.optInt("assembleNumTotal"));
							model.setTodayIncome(militaryExploit.optInt("todayIncome"));
							entity.setArmyExploitModel(model);
						}
						JSONObject levelInfo = data.optJSONObject("levelInfo");
						ArmyLevelModel levelmodel = new ArmyLevelModel();
						// Likewise, the level model is set on the entity only when levelInfo
						// exists.
						if (levelInfo != null) {
							levelmodel.setLevel(levelInfo.optInt("level"));// 等级
							levelmodel.setLevelIcon(levelInfo.optString("levelIcon"));// 等级标志
							levelmodel.setNextLevelIcon(levelInfo.optString("nextLevelIcon"));// 下一等级标志
							levelmodel.setLevelLimit(levelInfo.optInt("levelLimit"));
							levelmodel.setNextLevel(levelInfo.optInt("nextLevel"));
							levelmodel.setNextLevelLimit(levelInfo.optInt("nextLevelLimit"));
							entity.setArmyLevelModel(levelmodel);
						}
						map.put("teamperson", entity);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	/**
	 * Delegates to parseEmoji; a null mResponse gives null rather than a map.
	 */
	@Override
	protected HashMap<Object, Object> parseResponseToHashMap() {
		if (null != mResponse) {
			return parseEmoji(mResponse);
		}
		return null;
	}
}
