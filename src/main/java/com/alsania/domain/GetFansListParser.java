/*
 * Parses a closeness list into FansClosenessBean objects. parseResponseToHashMap passes a non-null
 * mResponse to parseToHashMap, which reads the status block with the opt getters. On status code 0
 * it copies each object of data.closeToMe into a bean with closeness, level, club and profile
 * fields. The list and closeToMeCount are stored together whenever the data object exists.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.FansClosenessBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播和守护团粉丝列表解析类
 */

public class GetFansListParser extends ResponseParser {
    public GetFansListParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return parseToHashMap(mResponse);
        }
        return null;
    }

    /**
     * Unlike the other parsers there is no check for the text fail. Such text fails JSON parsing,
     * the exception is printed, and an empty map with no connect key is returned.
     */
    private HashMap<Object, Object> parseToHashMap(String mResponse) {
        HashMap<Object, Object> data = new HashMap<>();
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(mResponse);
            JSONObject jsonObjStatus = jsonObj.optJSONObject("status");
            // A missing or non-object status returns null rather than a map.
            if (jsonObjStatus == null)
                return null;
            // optString yields an empty string for a missing statuscode, and Integer.parseInt then
            // throws NumberFormatException, which the JSONException handler does not catch.
            int statuscode = Integer.parseInt(jsonObjStatus.optString("statuscode"));
            String message = jsonObjStatus.optString("message");
            data.put(ApiEndpoints.statusCodeKey, statuscode);
            data.put(ApiEndpoints.messageKey, message);
            if (statuscode == 0) {
                JSONObject jsonObjData = jsonObj.optJSONObject("data");
                // The list is created before the null check so closeToMe can be stored empty; when
                // data is absent, neither closeToMe nor closeToMeCount is written.
                ArrayList<FansClosenessBean> arrayList = new ArrayList<>();
                if (jsonObjData != null) {
                    JSONArray jsonArray = jsonObjData.optJSONArray("closeToMe");
                    if (jsonArray != null) {//closeToMe
                        int size = jsonArray.length();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                // Non-object elements are skipped, so the list can be shorter than
                                // the array.
                                if (jsonObject != null) {
                                    FansClosenessBean fansClosenessBean = new FansClosenessBean();
                                    // Absent fields take the opt defaults: 0 for numbers, false
                                    // for booleans and an empty string for text.
                                    fansClosenessBean.setCloseness(jsonObject.optInt("closeness"));
                                    fansClosenessBean.setUid(jsonObject.optInt("uid"));
                                    fansClosenessBean.setTargetUid(jsonObject.optInt("targetUid"));
                                    fansClosenessBean.setCurrentLevel(jsonObject.optInt("currentLevel"));
                                    fansClosenessBean.setNextLevel(jsonObject.optInt("nextLevel"));
                                    fansClosenessBean.setClosenessToUpgrade(jsonObject.optInt("closenessToUpgrade"));
                                    fansClosenessBean.setClosenessLevelName(jsonObject.optString("closenessLevelName"));
                                    fansClosenessBean.setRank(jsonObject.optInt("rank"));

                                    fansClosenessBean.setClubName(jsonObject.optString("clubName"));
                                    fansClosenessBean.setClubIcon(jsonObject.optString("clubIcon"));
                                    fansClosenessBean.setClubNotice(jsonObject.optString("clubNotice"));
                                    fansClosenessBean.setJoinTime(jsonObject.optLong("joinTime"));
                                    fansClosenessBean.setExpireTime(jsonObject.optLong("expireTime"));
                                    fansClosenessBean.setJoined(jsonObject.optBoolean("joined"));
                                    fansClosenessBean.setMemberCount(jsonObject.optInt("memberCount"));

                                    fansClosenessBean.setNickname(jsonObject.optString("nickname"));
                                    fansClosenessBean.setAvatar(jsonObject.optString("avatar"));
                                    fansClosenessBean.setGradeIconUrl(jsonObject.optString("gradeIconUrl"));
                                    fansClosenessBean.setGrade(jsonObject.optInt("grade"));

                                    fansClosenessBean.setClosenessLevel(jsonObject.optInt("closenessLevel"));
                                    fansClosenessBean.setProgress(jsonObject.optInt("progress"));
                                    fansClosenessBean.setTargetRoomId(jsonObject.optLong("targetRoomId"));
                                    fansClosenessBean.setOnShow(jsonObject.optBoolean("onShow"));
                                    fansClosenessBean.setExpired(jsonObject.optInt("expired"));
                                    arrayList.add(fansClosenessBean);
                                }

                            }
                        }
                    }
                    // For data {closeToMe:[], closeToMeCount:5} this stores an empty list and 5; a
                    // missing count reads as 0.
                    data.put("closeToMe", arrayList);
                    data.put("closeToMeCount",jsonObjData.optInt("closeToMeCount"));
                }
            }

        } catch (JSONException e) {
            // On a JSON error the map built so far is returned, for example only the status
            // entries.
            e.printStackTrace();
        }
        return data;
    }

}
