/*
 * Extracts gift list payloads from a server reply as raw JSON text rather than beans. The "fail"
 * reply maps to connect 1; otherwise the status code and message are stored. For statuscode 0, the
 * "gift_list" arrays of both "data" and "data1", plus data.gifttpls, are copied into the map under
 * "gift_list", "gift_list1" and "gifttpls".
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGiftModelParser extends ResponseParser{

    public GetGiftModelParser(){
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if(mResponse != null)
            return parseFansTagNum(mResponse);
        return null;
    }

    private HashMap<Object, Object> parseFansTagNum(String result) {
        HashMap<Object , Object> resultMap = new HashMap<Object, Object>();
        if(result.equals("fail")){
            resultMap.put("connect",1);
            return resultMap;
        }else {
            resultMap.put("connect",0);
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jsonStatus = jsonObject.getJSONObject("status");
            if (jsonStatus == null) {
                return null;
            }
            int code = Integer.parseInt(jsonStatus.getString("statuscode"));
            String info = jsonStatus.getString("message");
            resultMap.put(ApiEndpoints.statusCodeKey, code);
            resultMap.put(ApiEndpoints.messageKey, info);

            if (code == 0) {
                // Both blocks are required via getJSONObject. If either is missing, the
                // JSONException skips every gift key, leaving only connect and the status pair.
                JSONObject jsonHome = jsonObject.getJSONObject("data");
                JSONObject data1Json = jsonObject.getJSONObject("data1");
                // optString yields "" for a missing key, so the emptiness test is how an absent
                // list is skipped. The stored value is the array's serialized text, which a
                // consumer has to parse again.
                if (!jsonHome.optString("gift_list").isEmpty()) {
                    resultMap.put("gift_list", (jsonHome.optJSONArray("gift_list")).toString());
                }
                if (!data1Json.optString("gift_list").isEmpty()) {
                    resultMap.put("gift_list1", (data1Json.optJSONArray("gift_list")).toString());
                }

                if (!jsonHome.optString("gifttpls").isEmpty()) {
                    resultMap.put("gifttpls", (jsonHome.optJSONArray("gifttpls")).toString());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

}
