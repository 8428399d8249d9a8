/*
 * Parses the team-management response into a HashMap for the request layer. parseResponseToHashMap
 * passes the stored mResponse to the static parseEmoji, which writes a connect flag, the status
 * code and the message. For status 0 with a data object, it adds a list of TeamManagerBean members
 * and one TeamPersonBean summary of the group. The member list and the summary are read
 * independently from the same data object, so "teamperson" is stored even when no members are
 * listed.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.TeamManagerBean;
import com.alsania.show.bean.TeamPersonBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取团队管理页面的数据
 */
public class GetTeamManagerParser extends ResponseParser {
    public GetTeamManagerParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        // With no stored response the method returns null rather than a map.
        if (mResponse != null) {
            return parseEmoji(mResponse);
        }
        return null;
    }

    /**
     * Result keys are connect, statusCodeKey and messageKey, then for status 0 memberList (only if
     * non-empty) and teamperson. JSONException can arise only while parsing the body or reading
     * status; in that case the map holds just connect=0.
     */
    public static HashMap<Object, Object> parseEmoji(String result) {
        HashMap<Object, Object> rst = new HashMap<Object, Object>();
        // The exact string "fail" stands for a failed connection and sets connect to 1 without
        // parsing.
        if (result.equals("fail")) {
            rst.put("connect", 1);
        } else {
            rst.put("connect", 0);
            try {
                JSONObject o = new JSONObject(result);
                JSONObject status = o.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                // The code is sent as a string. Non-numeric text makes parseInt throw
                // NumberFormatException, which the catch below does not cover.
                int statuscode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");

                rst.put(ApiEndpoints.statusCodeKey, statuscode);
                rst.put(ApiEndpoints.messageKey, message);

                // Any non-zero status leaves only connect and the status pair in the map.
                if (statuscode == 0) {
                    JSONObject data = o.optJSONObject("data");
                    if (data != null) {
                        // A member array that is missing, not an array, or empty leaves memberList
                        // out of the map.
                        JSONArray result_json = data.optJSONArray("memberList");
                        if (result_json != null && result_json.length() > 0) {
                            ArrayList<TeamManagerBean> managerList = new ArrayList<>();
                            for (int i = 0; i < result_json.length(); i++) {
                                JSONObject jsonElement = result_json.optJSONObject(i);
                                TeamManagerBean teamManagerBean = new TeamManagerBean();

                                // optInt and optString fall back to 0 and an empty string for
                                // missing keys, so every setter below receives a value whatever
                                // the element holds.
                                teamManagerBean.setUid(jsonElement.optInt("uid"));
                                teamManagerBean.setIsSign(jsonElement.optInt("isSign"));
                                teamManagerBean.setGender(jsonElement.optInt("gender"));
                                teamManagerBean.setArmyRole(jsonElement.optInt("armyRole"));
                                teamManagerBean.setGrade(jsonElement.optString("grade"));
                                teamManagerBean.setAvatar(jsonElement.optString("avatar"));
                                teamManagerBean.setNickName(jsonElement.optString("nickName"));
                                teamManagerBean.setMemberLevel(jsonElement.optInt("memberLevel"));
                                teamManagerBean.setNormalImage(jsonElement.optString("normalImage"));
                                teamManagerBean.setTitleUrl(jsonElement.optString("titleUrl"));

                                // Every member starts with showPower false; nothing in this parser
                                // sets it to true.
                                teamManagerBean.setShowPower(false);
                                managerList.add(teamManagerBean);
                            }
                            rst.put("memberList", managerList);
                        }
                        // Group info is read whether or not memberList had entries, and is stored
                        // under "teamperson".
                        JSONObject armyGroupJson = data.optJSONObject("custArmyGroupInfo");
                        TeamPersonBean teamPersonBean = new TeamPersonBean();
                        teamPersonBean.setAnnouncement(armyGroupJson.optString("announcement"));
                        teamPersonBean.setLevel(armyGroupJson.optInt("level"));
                        teamPersonBean.setArmyIcon(armyGroupJson.optString("armyIcon"));
                        teamPersonBean.setBadge(armyGroupJson.optString("badge"));
                        teamPersonBean.setApplyNum(armyGroupJson.optInt("applyNum"));
                        teamPersonBean.setArmyRole(armyGroupJson.optInt("armyRole"));
                        teamPersonBean.setArmyName(armyGroupJson.optString("armyName"));
                        teamPersonBean.setCreateArmyUserName(armyGroupJson.optString("createArmyUserName"));
                        teamPersonBean.setContainPerson(armyGroupJson.optInt("containPerson"));
                        teamPersonBean.setTotalPerson(armyGroupJson.optInt("totalPerson"));
                        teamPersonBean.setTotalSignIn(armyGroupJson.optInt("totalSignIn"));
                        teamPersonBean.setArmyGroupId(armyGroupJson.optInt("armyGroupId"));
                        teamPersonBean.setUserStatus(armyGroupJson.optInt("userStatus"));
                        teamPersonBean.setIsApply(armyGroupJson.optInt("isApply"));
                        teamPersonBean.setIsSign(armyGroupJson.optInt("isSign"));
                        teamPersonBean.setShowBadge(armyGroupJson.optInt("showBadge"));

                        // The manager and member totals are two separate counts copied straight
                        // from custArmyGroupInfo.
                        teamPersonBean.setArmyManagerTotalNum(armyGroupJson.optInt("armyManagerTotalNum"));
                        teamPersonBean.setArmyMemberTotalNum(armyGroupJson.optInt("armyMemberTotalNum"));

                        rst.put("teamperson", teamPersonBean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rst;
    }
}
