/*
 * Parses the fan closeness reply into FansClosenessBean rows plus a total count. There is no
 * "fail" check, and a missing status object returns null. For statuscode 0 with a data block, each
 * object in data.closeTo becomes a bean carrying closeness progress, club details and profile
 * fields. The list goes under "closeTo" and data.closeToCount under "closeToCount".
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

public class GetMyFansParser extends ResponseParser{

    public GetMyFansParser(){
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null){
            return parseToHashMap(mResponse);
        }
        return null;
    }

    private  HashMap<Object, Object> parseToHashMap(String result){
        HashMap<Object, Object> hashMap  = new HashMap<Object, Object>();

        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject status = jsonObject.optJSONObject("status");
            if (status == null) {
                return null;
            }
            int code = Integer.parseInt(status.optString("statuscode"));
            String info = status.optString("message");
            hashMap.put(ApiEndpoints.statusCodeKey, code);
            hashMap.put(ApiEndpoints.messageKey, info);
            if (code == 0) {
               JSONObject data =  jsonObject.optJSONObject("data");
               // The list is created before the data check, so any present data block produces a
               // "closeTo" entry. That entry is empty when the array is missing, empty, or holds
               // no objects.
               ArrayList<FansClosenessBean> list = new ArrayList<>();
               if (data != null){
                   JSONArray entities = data.optJSONArray("closeTo");
                   if (entities != null){
                       int length = entities.length();
                       if (length > 0){
                           for (int i = 0; i< length; i++){
                               JSONObject fanJson = entities.optJSONObject(i);
                               // Non-object slots are skipped, so the list can be smaller than the
                               // array length.
                               if (fanJson != null){
                                   FansClosenessBean bean = new FansClosenessBean();
                                   bean.setCloseness(fanJson.optInt("closeness"));
                                   bean.setUid(fanJson.optInt("uid"));
                                   bean.setTargetUid(fanJson.optInt("targetUid"));
                                   bean.setCurrentLevel(fanJson.optInt("currentLevel"));
                                   bean.setNextLevel(fanJson.optInt("nextLevel"));
                                   bean.setClosenessToUpgrade(fanJson.optInt("closenessToUpgrade"));
                                   bean.setClosenessLevelName(fanJson.optString("closenessLevelName"));
                                   bean.setRank(fanJson.optInt("rank"));
                                   bean.setClubName(fanJson.optString("clubName"));
                                   bean.setClubIcon(fanJson.optString("clubIcon"));
                                   bean.setClubNotice(fanJson.optString("clubNotice"));
                                   // joinTime, expireTime and targetRoomId are read as longs. The
                                   // booleans joined and onShow default to false when absent,
                                   // while expired is read as an int.
                                   bean.setJoinTime(fanJson.optLong("joinTime"));
                                   bean.setExpireTime(fanJson.optLong("expireTime"));
                                   bean.setJoined(fanJson.optBoolean("joined"));
                                   bean.setMemberCount(fanJson.optInt("memberCount"));
                                   bean.setNickname(fanJson.optString("nickname"));
                                   bean.setAvatar(fanJson.optString("avatar"));
                                   bean.setGradeIconUrl(fanJson.optString("gradeIconUrl"));
                                   bean.setGrade(fanJson.optInt("grade"));
                                   bean.setClosenessLevel(fanJson.optInt("closenessLevel"));
                                   bean.setProgress(fanJson.optInt("progress"));
                                   bean.setTargetRoomId(fanJson.optLong("targetRoomId"));
                                   bean.setOnShow(fanJson.optBoolean("onShow"));
                                   bean.setExpired(fanJson.optInt("expired"));
                                   list.add(bean);
                               }
                           }
                       }
                   }
                   // Both keys are added only when data exists; without data the map holds just
                   // the status pair.
                   hashMap.put("closeTo", list);
                   // The count comes from the reply itself, not from the list size, so the two can
                   // differ: a page of 20 beans may carry a closeToCount of 85. A missing count
                   // becomes 0.
                   hashMap.put("closeToCount", data.optInt("closeToCount"));

               }
            }
        }catch (JSONException e){
            // Malformed JSON yields the map as far as it was filled.
            e.printStackTrace();
        }

        return hashMap;
    }

}
