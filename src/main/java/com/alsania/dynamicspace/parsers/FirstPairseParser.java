/*
 * Turns the gift-package response into a map holding a connect flag, the status code and message,
 * and on success a GetFirstPairse built from the data object's msg and status.
 */
package com.alsania.dynamicspace.parsers;

import com.alsania.domain.squremodel.GetFirstPairse;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstPairseParser extends ResponseParser {
    public FirstPairseParser() {
        super(2);
    }

    public static HashMap<Object, Object> parseFirstPairse(String data) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        // A "fail" response yields only connect = 1, with no status code or message.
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
                    GetFirstPairse getFirstPairse = new GetFirstPairse();
                    // The opt getters fall back to an empty string and 0 when msg or status is
                    // absent, so a present data object always yields a GetFirstPairse.
                    getFirstPairse.setMsg(dataJson.optString("msg"));
                    getFirstPairse.setStatus(dataJson.optInt("status"));
                    map.put("getFirstPairse", getFirstPairse);
                }

            } catch (JSONException e) {
                // Parsing errors are swallowed; the partially filled map is returned.
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Returns null when no response was captured, otherwise the static parse of it.
     */
    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return FirstPairseParser.parseFirstPairse(mResponse);
        }
        return null;
    }
}
