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
        if (mResponse != null) {
            return parseEmoji(mResponse);
        }
        return null;
    }

    /**
     * Same connect and status handling as the group list parser. On status 0 with data, fills
     * "memberList" with the members and "teamperson" with the group info.
     */
    public static HashMap<Object, Object> parseEmoji(String result) {
        HashMap<Object, Object> rst = new HashMap<Object, Object>();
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
                // statuscode is sent as text and parsed here; non-numeric text throws
                // NumberFormatException.
                int statuscode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");

                rst.put(ApiEndpoints.statusCodeKey, statuscode);
                rst.put(ApiEndpoints.messageKey, message);

                if (statuscode == 0) {
                    JSONObject data = o.optJSONObject("data");
                    if (data != null) {
                        // No "memberList" key is put when the array is missing or empty.
                        JSONArray result_json = data.optJSONArray("memberList");
                        if (result_json != null && result_json.length() > 0) {
                            ArrayList<TeamManagerBean> managerList = new ArrayList<>();
                            for (int i = 0; i < result_json.length(); i++) {
                                // Each element must be a JSON object; optJSONObject gives null
                                // otherwise and the setters below throw NullPointerException.
                                JSONObject jsonElement = result_json.optJSONObject(i);
                                TeamManagerBean teamManagerBean = new TeamManagerBean();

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

                                // Every member starts with showPower off; nothing in the response
                                // sets it.
                                teamManagerBean.setShowPower(false);
                                managerList.add(teamManagerBean);
                            }
                            rst.put("memberList", managerList);
                        }
                        // custArmyGroupInfo must be present whenever data is. If it is missing,
                        // optJSONObject returns null and the next call throws
                        // NullPointerException, which is not a JSONException and leaves this
                        // method.
                        JSONObject result_json1 = data.optJSONObject("custArmyGroupInfo");
                        TeamPersonBean teamPersonBean = new TeamPersonBean();
                        teamPersonBean.setAnnouncement(result_json1.optString("announcement"));
                        teamPersonBean.setLevel(result_json1.optInt("level"));
                        teamPersonBean.setArmyIcon(result_json1.optString("armyIcon"));
                        teamPersonBean.setBadge(result_json1.optString("badge"));
                        teamPersonBean.setApplyNum(result_json1.optInt("applyNum"));
                        teamPersonBean.setArmyRole(result_json1.optInt("armyRole"));
                        teamPersonBean.setArmyName(result_json1.optString("armyName"));
                        teamPersonBean.setCreateArmyUserName(result_json1.optString("createArmyUserName"));
                        teamPersonBean.setContainPerson(result_json1.optInt("containPerson"));
                        teamPersonBean.setTotalPerson(result_json1.optInt("totalPerson"));
                        teamPersonBean.setTotalSignIn(result_json1.optInt("totalSignIn"));
                        teamPersonBean.setArmyGroupId(result_json1.optInt("armyGroupId"));
                        teamPersonBean.setUserStatus(result_json1.optInt("userStatus"));
                        teamPersonBean.setIsApply(result_json1.optInt("isApply"));
                        teamPersonBean.setIsSign(result_json1.optInt("isSign"));
                        teamPersonBean.setShowBadge(result_json1.optInt("showBadge"));

                        // The manager and member totals are read as their own keys, apart from
                        // totalPerson.
                        teamPersonBean.setArmyManagerTotalNum(result_json1.optInt("armyManagerTotalNum"));
                        teamPersonBean.setArmyMemberTotalNum(result_json1.optInt("armyMemberTotalNum"));

                        rst.put("teamperson", teamPersonBean);
                    }
                }
            } catch (JSONException e) {
                // Only JSON errors are caught; the map is returned with the connect flag, status
                // and any lists already added.
                e.printStackTrace();
            }
        }
        return rst;
    }
}
