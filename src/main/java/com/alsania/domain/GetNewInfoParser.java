/*
 * Parses an army role info reply into an ArmyRoleInfoBean. First come the usual "fail" check
 * (connect 1) and the status pair. For statuscode 0 with a data block, that block is handed to
 * ArmyRoleInfoBean.jsonToBean, and a non-null result is stored under "armyroleinfo".
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNewInfoParser extends ResponseParser{

    public GetNewInfoParser(){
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
                    new ArmyRoleInfoBean();

                    // jsonToBean runs twice on the same data: once for the null test and again for
                    // the value that is stored. The stored object is therefore a separate result
                    // from the one tested.
                    if (ArmyRoleInfoBean.jsonToBean(jsonData) != null)
                        resultMap.put("armyroleinfo",   ArmyRoleInfoBean.jsonToBean(jsonData)   );

                }
            }
        } catch (JSONException e) {
            // Errors leave connect and any status values already in the map.
            e.printStackTrace();
        }
        return resultMap;
    }


}
