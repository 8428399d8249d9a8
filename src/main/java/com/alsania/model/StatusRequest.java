/*
 * Parses a response string into a map holding a connect flag and, when the status object parses,
 * its status code and message.
 */
package com.alsania.model;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.alsania.base.ResponseParser;
import com.alsania.net.ApiEndpoints;

public class StatusRequest extends ResponseParser {
    public StatusRequest(){
        super(2);
    }

    public static HashMap parseStatus(String json) {
        HashMap hashMap = new HashMap();
        // The literal fail marks a failed connection: connect is set to 1 and nothing else is
        // parsed.
        if (json.equals("fail")) {
            hashMap.put("connect", 1);
        } else {
            hashMap.put("connect", 0);
            try {
                JSONObject source = new JSONObject(json);
                // statusKey and dataKey are unqualified, so they come from ResponseParser. A
                // missing status object throws, and the map is returned with connect 0 only.
                JSONObject statusJson = source.getJSONObject(statusKey);
                if (statusJson == null) {
                    return null;
                }
                // statuscode is read as a string and parsed to int. A non-numeric value throws
                // NumberFormatException, which the JSONException catch does not handle.
                int statusCode = Integer.parseInt(statusJson.getString("statuscode"));
                String message = statusJson.getString("message");
                hashMap.put(ApiEndpoints.statusCodeKey, statusCode);
                hashMap.put(ApiEndpoints.messageKey, message);
                if (statusCode == 0) {
                    JSONObject data = source.optJSONObject(dataKey);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return hashMap;
    }

    @Override
    protected HashMap parseStatusMap() {
        return body != null ? parseStatus(body) : null;
    }
}
