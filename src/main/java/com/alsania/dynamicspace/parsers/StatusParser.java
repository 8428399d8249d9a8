/*
 * Reduces a response to its connect flag, status code and message, for calls where only success or
 * failure matters, such as deleting a dynamic.
 */
package com.alsania.dynamicspace.parsers;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusParser extends ResponseParser {
    public StatusParser() {
        super(2);
    }

    public static HashMap<Object, Object> parseStatus(String data) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        // The literal "fail" body marks a lost connection: connect becomes 1 and nothing else is
        // parsed.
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
                // requires a "data" object on success
                if (statusCode == 0) {
                    // The returned object is discarded; a missing data object throws, is caught
                    // below, and leaves the status keys already in the map.
                    json.getJSONObject("data");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        // With no captured response there is nothing to parse, so null is returned.
        if (mResponse != null) {
            return StatusParser.parseStatus(mResponse);
        }
        return null;
    }
}
