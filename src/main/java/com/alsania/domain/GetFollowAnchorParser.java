/*
 * Turns a raw server reply into a result map describing followed anchors. parseResponseToHashMap
 * passes the stored response text to the static parseFollowAnchor. That method first flags the
 * literal "fail" reply as a connection failure, then reads the "status" block. Only when
 * statuscode is 0 does it build a FollowAnchorBean for each entry of data.entities. Callers read
 * the map by key: "connect", the ApiEndpoints status code and message keys, and
 * "followAnchorList".
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.FollowAnchorBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFollowAnchorParser extends ResponseParser{

    public GetFollowAnchorParser(){
        super(2);
    }

    public static HashMap<Object, Object> parseFollowAnchor(String result){
        HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
        // The reply "fail" gets connect 1 and no other keys. Any other text gets connect 0 before
        // parsing starts, so that flag is still there after a later JSONException.
        if(result.equals("fail")){
            resultMap.put("connect",1);
            return  resultMap;
        }else {
            resultMap.put("connect", 0);
        }
        try {
            JSONObject resultJson=new JSONObject(result);
            JSONObject jsonStatus= resultJson.getJSONObject("status");
            if (jsonStatus==null){
                return null;
            }
            int code = Integer.parseInt(jsonStatus.getString("statuscode"));
            String message = jsonStatus.getString("message");
            resultMap.put(ApiEndpoints.statusCodeKey, code);
            resultMap.put(ApiEndpoints.messageKey, message);
            if (code==0){
                JSONObject jsonData= resultJson.optJSONObject("data");
                if (jsonData!=null){
                    JSONArray jsonEntities=jsonData.optJSONArray("entities");
                    ArrayList<FollowAnchorBean> followAnchorBeans = new ArrayList<>();
                    // The list is only added when entities has at least one element. An empty or
                    // absent array leaves "followAnchorList" out of the map rather than mapping it
                    // to an empty list.
                    if (jsonEntities!=null&&jsonEntities.length()>0){
                        for (int i=0;i<jsonEntities.length();i++){
                            JSONObject oneItem=jsonEntities.optJSONObject(i);
                            FollowAnchorBean followAnchorBean=new FollowAnchorBean();
                            // Missing fields fall back to the org.json opt defaults: "" for
                            // strings and 0 for ints.
                            followAnchorBean.setAvatar(oneItem.optString("avatar"));
                            followAnchorBean.setUid(oneItem.optInt("uid"));
                            followAnchorBean.setId(oneItem.optInt("id"));
                            followAnchorBean.setNickName(oneItem.optString("nickname"));
                            followAnchorBean.setRoomId(oneItem.optInt("roomId"));
                            followAnchorBeans.add(followAnchorBean);
                        }
                        resultMap.put("followAnchorList",followAnchorBeans);
                    }
                }
            }
        } catch (JSONException e) {
            // On malformed JSON the map still holds whatever was put before the failure, e.g.
            // connect 0 plus the status pair when only the data part is bad.
            e.printStackTrace();
        }
        return  resultMap;
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        // The null check keeps parseFollowAnchor from calling equals on a null string.
        if (mResponse != null)
            return parseFollowAnchor(mResponse);
        return null;
    }
}
