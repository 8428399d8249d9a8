package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.TeamContributionBean;
import com.alsania.show.bean.TeamMassListBean;
import com.alsania.show.bean.TeamMemberListBean;
import com.alsania.show.bean.TeamPersonBean;
import com.alsania.show.bean.TeamProtectAnchorBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取军团个人数据
 */
public class GetTeamPersonParser extends ResponseParser {
    public GetTeamPersonParser() {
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
     * Parses the army personal page. On status 0 with data it can fill "masslist",
     * "contributionlist", "memberList", "occupyList" and "teamperson", and always puts
     * "lastWeekOccupyNum" and "nowOccupyNum". Each list key is left out when its array is missing
     * or empty.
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
                // statuscode is text; a non-numeric value throws NumberFormatException, which is
                // not caught here.
                int statuscode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");

                rst.put(ApiEndpoints.statusCodeKey, statuscode);
                rst.put(ApiEndpoints.messageKey, message);

                if (statuscode == 0) {
                    JSONObject data = o.optJSONObject("data");
                    if (data != null) {
                        JSONArray result_json = data.optJSONArray("masslist");
                        if (result_json != null && result_json.length() > 0) {
                            ArrayList<TeamMassListBean> massList = new ArrayList<>();
                            for (int i = 0; i < result_json.length(); i++) {
                                // Array elements must be JSON objects; a non-object entry gives
                                // null and the setters throw NullPointerException. The same holds
                                // for every list below.
                                JSONObject jsonElement = result_json.optJSONObject(i);
                                TeamMassListBean teamMassListBean = new TeamMassListBean();
                                teamMassListBean.setAvatar(jsonElement.optString("avatar"));
                                // The response key is "massDate", read as a long.
                                teamMassListBean.setMassData(jsonElement.optLong("massDate"));
                                teamMassListBean.setNickName(jsonElement.optString("nickName"));
                                teamMassListBean.setRoomID(jsonElement.optInt("roomId"));
                                massList.add(teamMassListBean);
                            }
                            rst.put("masslist", massList);
                        }
                        JSONArray result_json1 = data.optJSONArray("contributionlist");
                        if (result_json1 != null && result_json1.length() > 0) {
                            ArrayList<TeamContributionBean> contributionList = new ArrayList<>();
                            for (int i = 0; i < result_json1.length(); i++) {
                                JSONObject jsonElement = result_json1.optJSONObject(i);
                                TeamContributionBean teamContributionBean = new TeamContributionBean();

                                teamContributionBean.setUid(jsonElement.optInt("uid"));
                                teamContributionBean.setRank(jsonElement.optInt("rank"));
                                // The key is spelled "toltalContribution" in the response and must
                                // be matched exactly.
                                teamContributionBean.setToltalContribution(jsonElement.optInt("toltalContribution"));
                                teamContributionBean.setAvatar(jsonElement.optString("avatar"));
                                teamContributionBean.setNormalImage(jsonElement.optString("normalImage"));
                                teamContributionBean.setNickName(jsonElement.optString("nickName"));
                                contributionList.add(teamContributionBean);
                            }
                            rst.put("contributionlist", contributionList);
                        }
                        JSONArray result_json2 = data.optJSONArray("memberList");
                        if (result_json2 != null && result_json2.length() > 0) {
                            ArrayList<TeamMemberListBean> memberLists = new ArrayList<>();
                            for (int i = 0; i < result_json2.length(); i++) {
                                JSONObject jsonElement = result_json2.optJSONObject(i);
                                TeamMemberListBean teamMemberListBean = new TeamMemberListBean();
                                teamMemberListBean.setUid(jsonElement.optInt("uid"));
                                teamMemberListBean.setArmyRole(jsonElement.optInt("armyRole"));
                                teamMemberListBean.setGrade(jsonElement.optString("grade"));
                                teamMemberListBean.setAvatar(jsonElement.optString("avatar"));
                                teamMemberListBean.setNickName(jsonElement.optString("nickName"));
                                teamMemberListBean.setMemberLevel(jsonElement.optInt("memberLevel"));
                                teamMemberListBean.setNormalImage(jsonElement.optString("normalImage"));
                                // Here the same key is read as text, while the contribution list
                                // reads it as an int; optString turns a number into its decimal
                                // text, so 120 becomes "120".
                                teamMemberListBean.setToltalContribution(jsonElement.optString("toltalContribution"));
                                memberLists.add(teamMemberListBean);
                            }
                            rst.put("memberList", memberLists);
                        }
                        // These two keys are put whenever data is present, with 0 when the value
                        // is missing or not a number.
                        rst.put("lastWeekOccupyNum", data.optInt("lastWeekOccupyNum", 0));
                        rst.put("nowOccupyNum", data.optInt("nowOccupyNum", 0));
                        // Read from "occupyRankList" but stored under "occupyList".
                        JSONArray result_json3 = data.optJSONArray("occupyRankList");
                        if (result_json3 != null && result_json3.length() > 0) {
                            ArrayList<TeamProtectAnchorBean> occupyRankList = new ArrayList<>();
                            for (int i = 0; i < result_json3.length(); i++) {
                                JSONObject jsonElement = result_json3.optJSONObject(i);
                                TeamProtectAnchorBean teamProtectAnchorBean = new TeamProtectAnchorBean();
                                // This list uses lowercase "roomid" and "nickname", unlike the
                                // other lists.
                                teamProtectAnchorBean.setRoomId(jsonElement.optInt("roomid"));
                                teamProtectAnchorBean.setNickName(jsonElement.optString("nickname"));
                                teamProtectAnchorBean.setLevelUrl(jsonElement.optString("levelUrl"));
                                teamProtectAnchorBean.setLiveStatus(jsonElement.optInt("liveStatus", 0));
                                teamProtectAnchorBean.setOccupyStatus(jsonElement.optInt("occupyStatus"));
                                // The contribution value comes from "conValue" in this list.
                                teamProtectAnchorBean.setToltalContribution(jsonElement.optInt("conValue"));
                                teamProtectAnchorBean.setAvatar(jsonElement.optString("avatar"));
                                teamProtectAnchorBean.setSn(jsonElement.optInt("sn"));

                                occupyRankList.add(teamProtectAnchorBean);
                            }
                            rst.put("occupyList", occupyRankList);
                        }
                        // armyGroupInfo must be present whenever data is. If it is missing,
                        // optJSONObject returns null and the next call throws
                        // NullPointerException, which the JSONException catch does not handle.
                        JSONObject result_json4 = data.optJSONObject("armyGroupInfo");
                        TeamPersonBean teamPersonBean = new TeamPersonBean();
                        teamPersonBean.setAnnouncement(result_json4.optString("announcement"));
                        teamPersonBean.setLevel(result_json4.optInt("level"));
                        teamPersonBean.setArmyIcon(result_json4.optString("armyIcon"));
                        teamPersonBean.setBadge(result_json4.optString("badge"));
                        teamPersonBean.setApplyNum(result_json4.optInt("applyNum"));
                        teamPersonBean.setArmyRole(result_json4.optInt("armyRole"));
                        teamPersonBean.setArmyName(result_json4.optString("armyName"));
                        teamPersonBean.setCreateArmyUserName(result_json4.optString("createArmyUserName"));
                        // showArmyGroupId is filled only by this parser, not by the team manager
                        // parser.
                        teamPersonBean.setShowArmyGroupId(result_json4.optInt("showArmyGroupId"));
                        teamPersonBean.setContainPerson(result_json4.optInt("containPerson"));
                        teamPersonBean.setTotalPerson(result_json4.optInt("totalPerson"));
                        teamPersonBean.setTotalSignIn(result_json4.optInt("totalSignIn"));
                        teamPersonBean.setArmyGroupId(result_json4.optInt("armyGroupId"));
                        teamPersonBean.setUserStatus(result_json4.optInt("userStatus"));
                        teamPersonBean.setIsSign(result_json4.optInt("isSign"));
                        teamPersonBean.setIsApply(result_json4.optInt("isApply"));
                        teamPersonBean.setShowBadge(result_json4.optInt("showBadge"));

                        teamPersonBean.setArmyManagerTotalNum(result_json4.optInt("armyManagerTotalNum"));
                        teamPersonBean.setArmyMemberTotalNum(result_json4.optInt("armyMemberTotalNum"));

                        rst.put("teamperson", teamPersonBean);
                    }
                }
            } catch (JSONException e) {
                // Only JSON errors are caught; the map keeps whatever was added before the error.
                e.printStackTrace();
            }
        }
        return rst;
    }
}
