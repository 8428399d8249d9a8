/*
 * Turns the response text held in mResponse into a result map for the latest emoji module. A
 * non-null response goes to parseFansTagNum, which records the connection outcome and copies the
 * status code and message. On status code 0 it also keeps the emoji_list and res arrays, stored as
 * JSON text rather than as objects.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:获取最新表情模块
 */

public class GetEmojiModelParser extends ResponseParser {
    public GetEmojiModelParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return parseFansTagNum(mResponse);
        }
        return null;
    }

    private HashMap<Object, Object> parseFansTagNum(String mResponse) {

        HashMap<Object, Object> data = new HashMap<Object, Object>();

        // The exact text fail marks a failed connection, leaving only connect = 1 in the map.
        if (mResponse.equals("fail")) {
            data.put("connect", 1);
        } else {
            data.put("connect", 0);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(mResponse);
                JSONObject jsonStatus = jsonObject
                        .getJSONObject("status");
                if (jsonStatus == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(jsonStatus
                        .getString("statuscode"));
                String message = jsonStatus
                        .getString("message");
                data.put(ApiEndpoints.statusCodeKey, statuscode);
                data.put(ApiEndpoints.messageKey, message);

                if (statuscode == 0) {
                    JSONObject jsonObjData = jsonObject.getJSONObject("data");
                    // optString gives an empty string when the field is absent, so each key is
                    // stored only when present; an array [1,2] is stored as the text [1,2].
                    if (!jsonObjData.optString("emoji_list").isEmpty()) {
                        data.put("emoji_list", jsonObjData.optJSONArray("emoji_list").toString());
                    }
                    if (!jsonObjData.optString("res").isEmpty()) {
                        data.put("res", jsonObjData.optJSONArray("res").toString());
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON still returns the partly filled map, for example connect = 0 with
                // no status keys.
                e.printStackTrace();
            }
        }
        return data;
    }
}
