/*
 * Converts the response text into a result map carrying the connection flag, the status code and
 * message, and, on status 0, a ProfileInfo built from the data object. parseResponseToHashMap
 * passes the inherited mResponse to parseFansTagNum and returns null when there is no response.
 * The status handling follows the same steps as the other parsers in this package.
 */
package com.alsania.domain;

import com.alsania.request.ResponseParser;
import com.alsania.net.ApiEndpoints;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProfileInfoParser extends ResponseParser {
    public GetProfileInfoParser(){super(2);}

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap(){
        if(mResponse != null){
            return parseFansTagNum(mResponse);
        }
        return null;
    }

    private HashMap<Object,Object> parseFansTagNum(String response){
        HashMap<Object,Object> hashMapResult = new HashMap<Object, Object>();
        // The literal "fail" marks a failed request and yields a map with only connect=1.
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
                // A non-numeric statuscode throws NumberFormatException, which escapes the
                // JSONException catch.
                int statuscode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                hashMapResult.put(ApiEndpoints.statusCodeKey, statuscode);
                hashMapResult.put(ApiEndpoints.messageKey, message);
                if (statuscode == 0) {
                    JSONObject data = root.getJSONObject("data");
                    // data is serialized back to text for ProfileInfo.jsonToUserInfo. profileInfo
                    // is stored only when that returns non-null, so callers must check for the key
                    // even on status 0.
                    ProfileInfo profileInfo = ProfileInfo.jsonToUserInfo(data.toString());
                    if(profileInfo!=null){
                        hashMapResult.put("profileInfo", profileInfo);
                    }
                }
            } catch (JSONException e) {
                // On a JSON error the partial map is still returned, for example connect=0 without
                // a status code when data or status is missing.
                e.printStackTrace();
            }
        }
        return hashMapResult;
    }
}
