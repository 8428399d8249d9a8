/*
 * Parses an army ranking reply into a list of ArmyRankModel entries. The "fail" reply yields
 * connect 1; otherwise the status code and message are stored. For statuscode 0 the whole data
 * block is given to ArmyRankModel.jsonToBean. Its entries are copied into a new list stored under
 * "armylist".
 */
package com.alsania.domain;

import com.alsania.domain.army.ArmyRankModel;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNewSearchParser extends ResponseParser{

    public GetNewSearchParser(){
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
                    // The entries are copied into a fresh ArrayList, so the map holds its own list
                    // rather than the collection jsonToBean returned.
                    ArrayList<ArmyRankModel> list = new ArrayList<>();
                    list.addAll(ArmyRankModel.jsonToBean(jsonData));
                    resultMap.put("armylist",list);
                }
            }
        } catch (JSONException e) {
            // A JSON error leaves connect and any status keys set so far.
            e.printStackTrace();
        }
        return resultMap;
    }

}
