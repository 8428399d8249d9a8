/*
 * Turns the raw response text into a result map for the "other switch" setting.
 * parseResponseToHashMap hands the inherited mResponse to parseFansTagNum and returns null when
 * there is no response. "connect" records whether the text was the failure marker. The status code
 * and message go under the ApiEndpoints keys, and on status 0 the data object's shall_other_switch
 * string is added.
 */
package com.alsania.domain;

import com.alsania.request.ResponseParser;
import com.alsania.net.ApiEndpoints;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOtherSwitchParser extends ResponseParser {
    public GetOtherSwitchParser(){super(2);}

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap(){
        if(mResponse != null){
            return parseFansTagNum(mResponse);
        }
        return null;
    }

    private HashMap<Object,Object> parseFansTagNum(String response){
        HashMap<Object,Object> hashMapResult = new HashMap<Object, Object>();
        // Only the exact text "fail" counts as a failed request, and the map then holds just
        // connect=1.
        if (response.equals("fail")) {
            // 网络请求失败
            hashMapResult.put("connect", 1);
        } else {
            hashMapResult.put("connect", 0);
            try {
                JSONObject root = new JSONObject(response);
                JSONObject status = root.getJSONObject("status");
                if (status == null)
                    return null;
                // statuscode arrives as a string; text that is not a number throws
                // NumberFormatException, which the JSONException catch below does not handle.
                int statuscode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                hashMapResult.put(ApiEndpoints.statusCodeKey, statuscode);
                hashMapResult.put(ApiEndpoints.messageKey, message);
                if (statuscode == 0) {
                    JSONObject data = root.getJSONObject("data");
                    // optString gives a default instead of throwing, so this key is always present
                    // when the status is 0.
                    hashMapResult.put("shall_other_switch", data.optString("shall_other_switch"));
                }
            } catch (JSONException e) {
                // A JSON error leaves the map with what was stored before it. For text that is not
                // JSON, that is connect=0 with no status code or message.
                e.printStackTrace();
            }
        }
        return hashMapResult;
    }
}
