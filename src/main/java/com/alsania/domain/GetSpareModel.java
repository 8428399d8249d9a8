/*
 * Parses a resource-list response by keeping four arrays from data as JSON text rather than as
 * objects. After the connect flag and status entries, a zero status code leads to copying
 * gift_list, gifttpls, emoji_list and res. Each goes under its own key, and only when present as
 * an array. The stored values are Strings of JSON, not parsed lists.
 */
package com.alsania.domain;

import com.alsania.request.ResponseParser;
import com.alsania.net.ApiEndpoints;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSpareModel extends ResponseParser {

    public GetSpareModel() {
        super(2);
    }
    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse == null) return null;
        return parseFansTagNum(mResponse);
    }

    private HashMap<Object, Object> parseFansTagNum(String response) {
        HashMap<Object, Object> backdata = new HashMap<Object, Object>();
        if (response.equals("fail")) {
            backdata.put("connect", 1);
        } else {
            backdata.put("connect", 0);
            try {
                JSONObject jObject = new JSONObject(response);
                JSONObject jsonStatus = jObject.getJSONObject("status");
                if (jsonStatus == null)
                    return null;
                int statuscode = Integer.parseInt(jsonStatus.getString("statuscode"));
                String message = jsonStatus.getString("message");
                backdata.put(ApiEndpoints.statusCodeKey, statuscode);
                backdata.put(ApiEndpoints.messageKey, message);
                if (statuscode == 0) {
                    // getJSONObject throws when data is absent; the catch then returns only the
                    // connect and status entries.
                    JSONObject jsonData = jObject.getJSONObject("data");
                    // optJSONArray yields null for a missing or non-array value, so this test skips
                    // those. An empty array still passes, and is stored as "[]".
                    if (jsonData.optJSONArray("gift_list") != null) {
                        // Each key is looked up twice, once for the test and once for toString. A
                        // missing key leaves no entry at all rather than a null value.
                        backdata.put("gift_list", jsonData.optJSONArray("gift_list").toString());
                    }
                    if (jsonData.optJSONArray("gifttpls") != null) {
                        backdata.put("gifttpls", jsonData.optJSONArray("gifttpls").toString());
                    }
                    if (jsonData.optJSONArray("emoji_list") != null){
                        backdata.put("emoji_list",jsonData.optJSONArray("emoji_list").toString());
                    }
                    if (jsonData.optJSONArray("res") != null){
                        backdata.put("res",jsonData.optJSONArray("res").toString());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return backdata;
    }
    
}
