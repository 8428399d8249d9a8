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

    /**
     * There is no "fail" check and no "connect" key. Unparseable text returns an empty map and a
     * missing status returns null.
     */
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
               // The list is created before the data check, so "closeTo" is put as a possibly
               // empty list whenever data is an object. Both keys are absent when data is missing.
               ArrayList<FansClosenessBean> list = new ArrayList<>();
               if (data != null){
                   // The rows are read from "closeTo", not "entities".
                   JSONArray entities = data.optJSONArray("closeTo");
                   if (entities != null){
                       int length = entities.length();
                       if (length > 0){
                           for (int i = 0; i< length; i++){
                               JSONObject jsonObject1 = entities.optJSONObject(i);
                               if (jsonObject1 != null){
                                   FansClosenessBean bean = new FansClosenessBean();
                                   bean.setCloseness(jsonObject1.optInt("closeness"));
                                   bean.setUid(jsonObject1.optInt("uid"));
                                   bean.setTargetUid(jsonObject1.optInt("targetUid"));
                                   bean.setCurrentLevel(jsonObject1.optInt("currentLevel"));
                                   bean.setNextLevel(jsonObject1.optInt("nextLevel"));
                                   bean.setClosenessToUpgrade(jsonObject1.optInt("closenessToUpgrade"));
                                   bean.setClosenessLevelName(jsonObject1.optString("closenessLevelName"));
                                   bean.setRank(jsonObject1.optInt("rank"));
                                   bean.setClubName(jsonObject1.optString("clubName"));
                                   bean.setClubIcon(jsonObject1.optString("clubIcon"));
                                   bean.setClubNotice(jsonObject1.optString("clubNotice"));
                                   // joinTime and expireTime are read as long. joined and onShow
                                   // are booleans, while expired is an int.
                                   bean.setJoinTime(jsonObject1.optLong("joinTime"));
                                   bean.setExpireTime(jsonObject1.optLong("expireTime"));
                                   bean.setJoined(jsonObject1.optBoolean("joined"));
                                   bean.setMemberCount(jsonObject1.optInt("memberCount"));
                                   bean.setNickname(jsonObject1.optString("nickname"));
                                   bean.setAvatar(jsonObject1.optString("avatar"));
                                   bean.setGradeIconUrl(jsonObject1.optString("gradeIconUrl"));
                                   bean.setGrade(jsonObject1.optInt("grade"));
                                   bean.setClosenessLevel(jsonObject1.optInt("closenessLevel"));
                                   bean.setProgress(jsonObject1.optInt("progress"));
                                   // targetRoomId is read as long, while uid and targetUid are
                                   // int.
                                   bean.setTargetRoomId(jsonObject1.optLong("targetRoomId"));
                                   bean.setOnShow(jsonObject1.optBoolean("onShow"));
                                   bean.setExpired(jsonObject1.optInt("expired"));
                                   list.add(bean);
                               }
                           }
                       }
                   }
                   hashMap.put("closeTo", list);
                   // closeToCount comes from the server as its own field and is not the list size.
                   // optInt yields 0 when it is absent.
                   hashMap.put("closeToCount", data.optInt("closeToCount"));

               }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        return hashMap;
    }

}
