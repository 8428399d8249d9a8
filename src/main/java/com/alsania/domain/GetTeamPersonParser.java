/*
 * Parses a group's personal-page response into a HashMap holding several independent lists and one
 * group summary. parseResponseToHashMap hands the stored mResponse to the static parseEmoji. For
 * status code 0, that method reads masslist, contributionlist, memberList and occupyRankList from
 * data, and turns each into its own bean list only when non-empty. It then adds two occupy counts
 * that default to 0 and builds a TeamPersonBean from armyGroupInfo. Map keys match the JSON names
 * except the occupy rank list, which is stored as "occupyList".
 */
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
        // A null response produces null, not a map.
        if (mResponse != null) {
            return parseEmoji(mResponse);
        }
        return null;
    }

    /**
     * result must be non-null, since equals is called on it first. Entries go in as connect, the
     * status pair, then for status 0 the lists, the counts and teamperson.
     */
    public static HashMap<Object, Object> parseEmoji(String result) {
        HashMap<Object, Object> rst = new HashMap<Object, Object>();
        // The exact text "fail" means the connection failed: connect becomes 1 and parsing is
        // skipped.
        if (result.equals("fail")) {
            rst.put("connect", 1);
        } else {
            rst.put("connect", 0);
            try {
                // Parsing the body and reading status are the only steps that throw JSONException.
                // After a catch the map holds only connect=0, because the status pair is stored
                // after both status reads.
                JSONObject o = new JSONObject(result);
                JSONObject status = o.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                // statuscode comes as a string. Non-numeric text raises NumberFormatException,
                // which is not a JSONException and propagates out of this method.
                int statuscode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");

                rst.put(ApiEndpoints.statusCodeKey, statuscode);
                rst.put(ApiEndpoints.messageKey, message);

                // Any non-zero status leaves only connect and the status pair.
                if (statuscode == 0) {
                    // A status-0 response with no data object also yields just connect and the
                    // status pair.
                    JSONObject data = o.optJSONObject("data");
                    if (data != null) {
                        // Mass-send entries: the JSON massDate is read as a long and passed to
                        // setMassData, and roomId becomes the bean's room id.
                        JSONArray result_json = data.optJSONArray("masslist");
                        if (result_json != null && result_json.length() > 0) {
                            ArrayList<TeamMassListBean> massList = new ArrayList<>();
                            for (int i = 0; i < result_json.length(); i++) {
                                JSONObject jsonElement = result_json.optJSONObject(i);
                                TeamMassListBean teamMassListBean = new TeamMassListBean();
                                teamMassListBean.setAvatar(jsonElement.optString("avatar"));
                                teamMassListBean.setMassData(jsonElement.optLong("massDate"));
                                teamMassListBean.setNickName(jsonElement.optString("nickName"));
                                teamMassListBean.setRoomID(jsonElement.optInt("roomId"));
                                massList.add(teamMassListBean);
                            }
                            rst.put("masslist", massList);
                        }
                        // Contribution ranking. A missing or empty array leaves contributionlist
                        // out of the map.
                        JSONArray contributionArray = data.optJSONArray("contributionlist");
                        if (contributionArray != null && contributionArray.length() > 0) {
                            ArrayList<TeamContributionBean> contributionList = new ArrayList<>();
                            for (int i = 0; i < contributionArray.length(); i++) {
                                JSONObject jsonElement = contributionArray.optJSONObject(i);
                                TeamContributionBean teamContributionBean = new TeamContributionBean();

                                teamContributionBean.setUid(jsonElement.optInt("uid"));
                                teamContributionBean.setRank(jsonElement.optInt("rank"));
                                // The contribution total is read as an int here, while the member
                                // list below reads the same key as a string.
                                teamContributionBean.setToltalContribution(jsonElement.optInt("toltalContribution"));
                                teamContributionBean.setAvatar(jsonElement.optString("avatar"));
                                teamContributionBean.setNormalImage(jsonElement.optString("normalImage"));
                                teamContributionBean.setNickName(jsonElement.optString("nickName"));
                                contributionList.add(teamContributionBean);
                            }
                            rst.put("contributionlist", contributionList);
                        }
                        // Members are stored under the same memberList name they have in the JSON;
                        // an absent or empty array stores nothing.
                        JSONArray memberArray = data.optJSONArray("memberList");
                        if (memberArray != null && memberArray.length() > 0) {
                            ArrayList<TeamMemberListBean> memberLists = new ArrayList<>();
                            for (int i = 0; i < memberArray.length(); i++) {
                                JSONObject jsonElement = memberArray.optJSONObject(i);
                                TeamMemberListBean teamMemberListBean = new TeamMemberListBean();
                                teamMemberListBean.setUid(jsonElement.optInt("uid"));
                                teamMemberListBean.setArmyRole(jsonElement.optInt("armyRole"));
                                teamMemberListBean.setGrade(jsonElement.optString("grade"));
                                teamMemberListBean.setAvatar(jsonElement.optString("avatar"));
                                teamMemberListBean.setNickName(jsonElement.optString("nickName"));
                                teamMemberListBean.setMemberLevel(jsonElement.optInt("memberLevel"));
                                teamMemberListBean.setNormalImage(jsonElement.optString("normalImage"));
                                teamMemberListBean.setToltalContribution(jsonElement.optString("toltalContribution"));
                                memberLists.add(teamMemberListBean);
                            }
                            rst.put("memberList", memberLists);
                        }
                        // Both occupy counts are always stored once data exists, defaulting to 0,
                        // so readers can unbox them without a null check.
                        rst.put("lastWeekOccupyNum", data.optInt("lastWeekOccupyNum", 0));
                        rst.put("nowOccupyNum", data.optInt("nowOccupyNum", 0));
                        // Rank entries use lowercase roomid and nickname keys, map conValue onto
                        // the bean's contribution total, and default liveStatus to 0 when missing.
                        JSONArray occupyRankArray = data.optJSONArray("occupyRankList");
                        if (occupyRankArray != null && occupyRankArray.length() > 0) {
                            ArrayList<TeamProtectAnchorBean> occupyRankList = new ArrayList<>();
                            for (int i = 0; i < occupyRankArray.length(); i++) {
                                JSONObject jsonElement = occupyRankArray.optJSONObject(i);
                                TeamProtectAnchorBean teamProtectAnchorBean = new TeamProtectAnchorBean();
                                teamProtectAnchorBean.setRoomId(jsonElement.optInt("roomid"));
                                teamProtectAnchorBean.setNickName(jsonElement.optString("nickname"));
                                teamProtectAnchorBean.setLevelUrl(jsonElement.optString("levelUrl"));
                                teamProtectAnchorBean.setLiveStatus(jsonElement.optInt("liveStatus", 0));
                                teamProtectAnchorBean.setOccupyStatus(jsonElement.optInt("occupyStatus"));
                                teamProtectAnchorBean.setToltalContribution(jsonElement.optInt("conValue"));
                                teamProtectAnchorBean.setAvatar(jsonElement.optString("avatar"));
                                teamProtectAnchorBean.setSn(jsonElement.optInt("sn"));

                                occupyRankList.add(teamProtectAnchorBean);
                            }
                            // Stored as occupyList, not under its JSON name occupyRankList.
                            rst.put("occupyList", occupyRankList);
                        }
                        // The summary comes from armyGroupInfo and is built whether or not any
                        // list above was present. Unlike GetTeamManagerParser, it also copies
                        // showArmyGroupId.
                        JSONObject armyGroupJson = data.optJSONObject("armyGroupInfo");
                        TeamPersonBean teamPersonBean = new TeamPersonBean();
                        teamPersonBean.setAnnouncement(armyGroupJson.optString("announcement"));
                        teamPersonBean.setLevel(armyGroupJson.optInt("level"));
                        teamPersonBean.setArmyIcon(armyGroupJson.optString("armyIcon"));
                        teamPersonBean.setBadge(armyGroupJson.optString("badge"));
                        teamPersonBean.setApplyNum(armyGroupJson.optInt("applyNum"));
                        teamPersonBean.setArmyRole(armyGroupJson.optInt("armyRole"));
                        teamPersonBean.setArmyName(armyGroupJson.optString("armyName"));
                        teamPersonBean.setCreateArmyUserName(armyGroupJson.optString("createArmyUserName"));
                        teamPersonBean.setShowArmyGroupId(armyGroupJson.optInt("showArmyGroupId"));
                        teamPersonBean.setContainPerson(armyGroupJson.optInt("containPerson"));
                        teamPersonBean.setTotalPerson(armyGroupJson.optInt("totalPerson"));
                        teamPersonBean.setTotalSignIn(armyGroupJson.optInt("totalSignIn"));
                        teamPersonBean.setArmyGroupId(armyGroupJson.optInt("armyGroupId"));
                        teamPersonBean.setUserStatus(armyGroupJson.optInt("userStatus"));
                        teamPersonBean.setIsSign(armyGroupJson.optInt("isSign"));
                        teamPersonBean.setIsApply(armyGroupJson.optInt("isApply"));
                        teamPersonBean.setShowBadge(armyGroupJson.optInt("showBadge"));

                        // Manager and member totals are kept as two separate counts.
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
