/*
 * Turns the army-group list response into a HashMap for the request layer. parseResponseToHashMap
 * is the ResponseParser hook, and it passes the stored mResponse to the static parseEmoji, which
 * does all the parsing. parseEmoji writes a connect flag, then the status code and message. Only
 * for status code 0 does it turn data's array into TeamGroupBean objects stored under
 * "armyGroupList". Each bean field with two JSON spellings takes the first key that is present, so
 * either response shape fills the same bean.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.TeamGroupBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取军团列表
 */
public class GetTeamGroupParser extends ResponseParser {
    public GetTeamGroupParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        // With no stored response this returns null instead of a map, so callers must tell that
        // apart from a map whose connect is 1.
        if (mResponse != null) {
            return parseEmoji(mResponse);
        }
        return null;
    }

    /**
     * result must be non-null, because result.equals runs first. The only steps that can throw
     * JSONException are parsing the body and reading status, since everything after uses opt
     * getters. On that path the map holds connect=0 and nothing else.
     */
    public static HashMap<Object, Object> parseEmoji(String result) {
        HashMap<Object, Object> rst = new HashMap<Object, Object>();
        // The exact text "fail" marks a failed connection: connect becomes 1 and nothing is
        // parsed.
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
                // statuscode arrives as a string. Non-numeric text makes parseInt throw
                // NumberFormatException, which is not a JSONException and leaves this method.
                int statuscode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");

                rst.put(ApiEndpoints.statusCodeKey, statuscode);
                rst.put(ApiEndpoints.messageKey, message);

                // A non-zero status leaves only connect and the status pair in the map.
                if (statuscode == 0) {
                    JSONObject data = o.optJSONObject("data");
                    if (data != null) {
                        JSONArray result_json;
                        // isNull is true when "result" is absent or JSON null, so the list comes
                        // from armyGroupList in that case and from result otherwise. If the chosen
                        // key doesn't hold an array, optJSONArray gives null and nothing is
                        // stored.
                        if (data.isNull("result")) {
                            result_json = data.optJSONArray("armyGroupList");
                        } else {
                            result_json = data.optJSONArray("result");
                        }
                        if (result_json != null && result_json.length() > 0) {
                            ArrayList<TeamGroupBean> groupList = new ArrayList<>();
                            for (int i = 0; i < result_json.length(); i++) {
                                JSONObject jsonElement = result_json.optJSONObject(i);

                                TeamGroupBean teamGroupBean = new TeamGroupBean();
                                // Uses armyId when present and falls back to id. If both are
                                // missing, optInt gives 0.
                                if (jsonElement.isNull("armyId")) {
                                    teamGroupBean.setId(jsonElement.optInt("id"));
                                } else {
                                    teamGroupBean.setId(jsonElement.optInt("armyId"));
                                }
                                // When neither level key is present, the bean's level is left at
                                // whatever the bean starts with.
                                if (!jsonElement.isNull("armyLevel")) {
                                    teamGroupBean.setArmyLevel(jsonElement.optInt("armyLevel"));
                                } else if (!jsonElement.isNull("level")) {
                                    teamGroupBean.setArmyLevel(jsonElement.optInt("level"));
                                }
                                teamGroupBean.setArmyName(jsonElement.optString("armyName"));
                                teamGroupBean.setTotalMember(jsonElement.optInt("totalMember"));
                                teamGroupBean.setContainPerson(jsonElement.optInt("containPerson"));
                                teamGroupBean.setApplystatus(jsonElement.optInt("applystatus"));
                                teamGroupBean.setNickName(jsonElement.optString("nickName"));
                                teamGroupBean.setBadgeUrl(jsonElement.optString("badgeUrl"));
                                // The icon URL and the show id follow the same
                                // first-key-then-fallback rule, and stay unset when both keys are
                                // missing.
                                if (!jsonElement.isNull("armyIconUrl")) {
                                    teamGroupBean.setArmyIconUrl(jsonElement.optString("armyIconUrl"));
                                } else if (!jsonElement.isNull("armyIcon")) {
                                    teamGroupBean.setArmyIconUrl(jsonElement.optString("armyIcon"));
                                }
                                if (!jsonElement.isNull("showId")) {
                                    teamGroupBean.setShowId(jsonElement.optInt("showId"));
                                } else if (!jsonElement.isNull("showArmyGroupId")) {
                                    teamGroupBean.setShowId(jsonElement.optInt("showArmyGroupId"));
                                }
                                groupList.add(teamGroupBean);
                            }
                            // A missing or empty array leaves this key out, so readers must treat
                            // its absence as an empty list.
                            rst.put("armyGroupList", groupList);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rst;
    }
}
