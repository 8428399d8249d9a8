/*
 * Parses a response into a connect flag, the status code and message, and on success the string
 * found at data.str under the key "str".
 */
package com.alsania.dynamicspace.parsers;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StrParser extends ResponseParser {
    public StrParser() {
        super(2);
    }

    public static HashMap<Object, Object> parseStr(String data) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        // "fail" stands for a failed connection and produces only connect = 1.
        if (data.equals("fail")) {
            // 连接失败
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject json = new JSONObject(data);
                JSONObject statusObj = json.getJSONObject("status");
                if (statusObj == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(statusObj
                        .getString("statuscode"));
                String message = statusObj.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statusCode);
                map.put(ApiEndpoints.messageKey, message);
                // get data
                if (statusCode == 0) {
                    JSONObject dataJson = json.getJSONObject("data");
                    // getString throws when str is missing, so a success response without it
                    // leaves the map without a "str" key.
                    String str = dataJson.getString("str");
                    map.put("str", str);

                }

            } catch (JSONException e) {
                // The exception is only logged; callers get the map as filled so far.
                e.printStackTrace();
            }
        }
        return map;
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return StrParser.parseStr(mResponse);
        }
        return null;
    }
}
