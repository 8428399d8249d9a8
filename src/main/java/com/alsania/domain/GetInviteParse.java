/*
 * Parses a PK invite record reply into PkInviteRecordBean objects. Unlike the sibling parsers it
 * has no "fail" check and no "connect" key. A reply without a "status" object makes the whole call
 * return null. With statuscode 0, each object in data.entities becomes a bean, and the list goes
 * under "anchorList".
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetInviteParse extends ResponseParser{

    public GetInviteParse(){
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
            // optJSONObject returns null instead of throwing, so a missing or non-object status
            // takes the null return below and the caller gets no map at all.
            JSONObject status = jsonObject.optJSONObject("status");
            if (status == null) {
                return null;
            }
            // The code is read with optString and then converted, so both "0" and 0 in the reply
            // give 0.
            int code = Integer.parseInt(status.optString("statuscode"));
            String info = status.optString("message");
            hashMap.put(ApiEndpoints.statusCodeKey, code);
            hashMap.put(ApiEndpoints.messageKey, info);
            if (code == 0) {
               JSONObject data =  jsonObject.optJSONObject("data");
               if (data != null){
                   JSONArray entities = data.optJSONArray("entities");
                   if (entities != null){
                       int length = entities.length();
                       // The list is only built and stored when entities has elements; an empty
                       // array leaves "anchorList" absent. A non-empty array whose slots are all
                       // non-objects still stores an empty list.
                       if (length > 0){
                           ArrayList<PkInviteRecordBean> list = new ArrayList<>();
                           for (int i = 0; i< length; i++){
                               JSONObject inviteJson = entities.optJSONObject(i);
                               if (inviteJson != null){
                                   PkInviteRecordBean bean = new PkInviteRecordBean();
                                   bean.setPkId(inviteJson.optInt("pkid"));
                                   bean.setRoomId(inviteJson.optInt("roomId"));
                                   bean.setStatus(inviteJson.optInt("status"));
                                   bean.setTime(inviteJson.optInt("time"));
                                   bean.setNickname(inviteJson.optString("nickname"));
                                   bean.setAvatar(inviteJson.optString("avatar"));
                                   bean.setLevel(inviteJson.optString("level"));
                                   bean.setPkShowTimeLength(inviteJson.optInt("pkShowTimeLength"));
                                   bean.setPkType(inviteJson.optInt("pkType"));
                                   bean.setPkTypeName(inviteJson.optString("pkTypeName"));
                                   bean.setMatch(inviteJson.optInt("match"));
                                   bean.setId(inviteJson.optInt("id"));
                                   // dateline is the only field read as a long. time and the other
                                   // numbers use optInt, which defaults to 0 when a field is
                                   // absent.
                                   bean.setDateline(inviteJson.optLong("dateline"));
                                   list.add(bean);
                               }
                           }
                           hashMap.put("anchorList", list);
                       }
                   }
               }
            }
        }catch (JSONException e){
            // Malformed JSON returns the map with whatever keys were already set, e.g. only the
            // status pair.
            e.printStackTrace();
        }

        return hashMap;
    }

}
