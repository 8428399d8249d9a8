/*
 * Parses a single closeness record into one FansClosenessBean. parseResponseToHashMap passes a
 * non-null mResponse to parseEmoji, which records the connection outcome and status. On status
 * code 0 it copies data.closeness into the bean, which is stored under fansClosenessBean.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.FansClosenessBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员等级接口解析类
 */

public class GetFansStateParser extends ResponseParser {
    public GetFansStateParser() {
        super(2);
    }

    public static HashMap<Object, Object> parseEmoji(String mResponse){

        HashMap<Object,Object> data = new HashMap<Object,Object>();
        // The exact text fail yields only connect = 1.
        if(mResponse.equals("fail")){
            data.put("connect",1);
        }else{
            data.put("connect",0);
            JSONObject jsobj;
            try {
                jsobj = new JSONObject(mResponse);
                JSONObject status = jsobj.getJSONObject("status");
                if(status==null)
                    return null;
                // A non-numeric statuscode throws NumberFormatException, which the JSONException
                // handler does not catch.
                int statuscode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                data.put(ApiEndpoints.statusCodeKey, statuscode);
                data.put(ApiEndpoints.messageKey, message);

                if(statuscode==0){
                    JSONObject datas=jsobj.optJSONObject("data");
                    // Without a data object, the map holds only connect and the status entries and
                    // no bean.
                    if(datas!=null){
                        // The closeness object's fields are copied one by one with the opt
                        // getters, so absent values become 0, false or an empty string.
                        JSONObject emojies=datas.optJSONObject("closeness");
                        FansClosenessBean emoji=new FansClosenessBean();
                        emoji.setCloseness(emojies.optInt("closeness"));
                        emoji.setUid(emojies.optInt("uid"));
                        emoji.setTargetUid(emojies.optInt("targetUid"));
                        emoji.setCurrentLevel(emojies.optInt("currentLevel"));
                        emoji.setNextLevel(emojies.optInt("nextLevel"));
                        emoji.setClosenessToUpgrade(emojies.optInt("closenessToUpgrade"));
                        emoji.setClosenessLevelName(emojies.optString("closenessLevelName"));
                        emoji.setRank(emojies.optInt("rank"));
                        emoji.setClubName(emojies.optString("clubName"));
                        emoji.setClubIcon(emojies.optString("clubIcon"));
                        emoji.setClubNotice(emojies.optString("clubNotice"));
                        emoji.setJoinTime(emojies.optLong("joinTime"));
                        emoji.setExpireTime(emojies.optLong("expireTime"));
                        emoji.setJoined(emojies.optBoolean("joined"));
                        emoji.setMemberCount(emojies.optInt("memberCount"));
                        emoji.setProgress(emojies.optInt("progress"));
                        // The nickname is read from the key nickName, with a capital N.
                        emoji.setNickname(emojies.optString("nickName"));
                        emoji.setAvatar(emojies.optString("avatar"));
                        emoji.setTargetRoomId(emojies.optLong("targetRoomId"));
                        emoji.setOnShow(emojies.optBoolean("onShow"));
                        // gradeIconUrl, grade and closenessLevel are not set here, so the bean
                        // keeps whatever values it starts with for them.
                        emoji.setExpired(emojies.optInt("expired"));
                        data.put("fansClosenessBean",emoji);
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON still returns the map built so far, such as connect = 0 alone.
                e.printStackTrace();
            }
        }
        return data;
    }
    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if(mResponse!=null)
            return parseEmoji(mResponse);
        return null;
    }

}
