/*
 * Reads only the status part of a poster-state response: the connect flag, then the numeric status
 * code and message. Any data object is ignored.
 */
package com.alsania.domain;

import com.alsania.request.ResponseParser;
import com.alsania.net.ApiEndpoints;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetShowPosterStateParser extends ResponseParser {

    public GetShowPosterStateParser() {
        super(2);
    }
    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse == null) return null;
        return parseEmoji(mResponse);
    }

    private HashMap<Object, Object> parseEmoji(String response) {
        HashMap<Object, Object> backdata = new HashMap<Object, Object>();
        if (response.equals("fail")) {
            backdata.put("connect", 1);
        } else {
            backdata.put("connect", 0);
            try {
                JSONObject jObject = new JSONObject(response);
                // The opt form is used here, so a missing status object returns null from the
                // method instead of raising an exception.
                JSONObject jsonStatus = jObject.optJSONObject("status");
                if (jsonStatus == null) {
                    return null;
                }
                // optString gives an empty string for a missing statuscode. Integer.parseInt then
                // throws NumberFormatException, which the JSONException handler does not catch.
                int statusCode = Integer.parseInt(jsonStatus.optString("statuscode"));
                String message = jsonStatus.optString("message");
                backdata.put(ApiEndpoints.statusCodeKey, statusCode);
                backdata.put(ApiEndpoints.messageKey, message);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return backdata;
    }
}
