/*
 * Parses a PK ladder reply into a list of PKLadderProBean objects. parseResponseToHashMap passes
 * the stored response to the static parseEmoji. That method flags the "fail" reply with connect 1
 * and records the status code and message. For statuscode 0 it converts each object of
 * data.entities through PKLadderProBean.jsonToBean and stores the list under "entities".
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLadderProParser extends ResponseParser{

    public GetLadderProParser(){
        super(2);
    }


    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null)
            return parseEmoji(mResponse);
        return null;
    }

    public static HashMap<Object, Object> parseEmoji(String result){
        HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
        if(result.equals("fail")){
            resultMap.put("connect",1);
            return resultMap;
        }else {
            resultMap.put("connect",0);
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jsonStatus= jsonObject.getJSONObject("status");
            if (jsonStatus==null){
                return null;
            }
            int code = Integer.parseInt(jsonStatus.getString("statuscode"));
            String info = jsonStatus.getString("message");
            resultMap.put(ApiEndpoints.statusCodeKey, code);
            resultMap.put(ApiEndpoints.messageKey, info);
            if (code==0){
                JSONObject jsonData = jsonObject.optJSONObject("data");
                if (jsonData!=null) {
                    JSONArray jsonArray= jsonData.optJSONArray("entities");
                    // The list is stored whenever the array exists. An empty entities array maps
                    // to an empty list, while a missing one leaves the key out.
                    if (jsonArray!=null) {
                        ArrayList<PKLadderProBean> emoticonBeans = new ArrayList<PKLadderProBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.optJSONObject(i);
                            // Non-object slots are skipped rather than passed to jsonToBean.
                            if (json != null)
                                emoticonBeans.add(PKLadderProBean.jsonToBean(json));
                        }
                        resultMap.put("entities", emoticonBeans);
                    }

                }
            }
        } catch (JSONException e) {
            // On a JSON error the map keeps connect and any status values already added.
            e.printStackTrace();
        }
        return resultMap;
    }
}
