/*
 * Reads only the connect flag, the status code and the message from a reply, and ignores any data.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 只解析 status 中的状态码和消息
 */
public class GetBaseParser extends ResponseParser {

    public GetBaseParser() {
        super(2);
    }

    /**
     * Example: "fail" gives {connect=1}. {"status":{"statuscode":"0","message":"ok"}} gives
     * connect 0, status code 0 and message "ok". If status is missing, the JSONException is
     * printed and only connect 0 remains.
     */
    public static HashMap<Object, Object> parseEmoji(String json) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (json.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject root = new JSONObject(json);
                JSONObject statusObj = root.getJSONObject("status");
                if (statusObj == null)
                    return null;
                int statuscode = Integer.parseInt(statusObj.getString("statuscode"));
                String message = statusObj.getString("message");
                result.put(ApiEndpoints.statusCodeKey, statuscode);
                result.put(ApiEndpoints.messageKey, message);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return parseEmoji(mResponse);
        }
        return null;
    }

}
