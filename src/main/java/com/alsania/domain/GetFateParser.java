/*
 * Parses a user list into FateInfo objects with a paging flag. parseResponseToHashMap passes a
 * non-null mResponse to parseFollowAnchor, which records the connection outcome and status. On
 * status code 0 it reads the array nested as data.data, and the hasNext flag from the outer data
 * object.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 妖气ID缘分榜解析类
 */

public class GetFateParser extends ResponseParser {
    public GetFateParser() {
        super(2);
    }

    public static HashMap<Object, Object> parseFollowAnchor(String response) {
        HashMap<Object, Object> data = new HashMap<Object, Object>();

        // The exact text fail yields only connect = 1.
        if (response.equals("fail")) {
            data.put("connect", 1);
        } else {
            data.put("connect", 0);
            try {
                JSONObject jsobj = new JSONObject(response);
                JSONObject status = jsobj
                        .getJSONObject("status");
                if (status == null)
                    return null;
                int statusCode = Integer.parseInt(status
                        .getString("statuscode"));
                String message = status
                        .getString("message");
                data.put(ApiEndpoints.statusCodeKey, statusCode);
                data.put(ApiEndpoints.messageKey, message);
                // 解析data
                if (statusCode == 0) {
                    JSONObject jsData = jsobj.optJSONObject("data");
                    if (jsData != null) {
                        JSONArray jsArray = jsData.optJSONArray("data");
                        ArrayList<FateInfo> listDatas = new ArrayList<FateInfo>();
                        // fateList is written only for a non-empty array, so an empty page leaves
                        // the key out while hasNext is still stored.
                        if (jsArray != null && jsArray.length() > 0) {
                            for (int i = 0; i < jsArray.length(); i++) {
                                JSONObject itemJson = jsArray.optJSONObject(i);
                                FateInfo userbean = new FateInfo();
                                // Fields are assigned directly on FateInfo; levelurl is read from
                                // the key levelUrl.
                                userbean.uid = itemJson.optInt("uid");
                                userbean.roomid = itemJson.optInt(("roomid"));
                                userbean.showStart = itemJson.optInt("showStart");
                                userbean.picture = itemJson.optString(("picture"));
                                userbean.nickname = itemJson.optString(("nickname"));
                                userbean.levelurl = itemJson.optString(("levelUrl"));
                                listDatas.add(userbean);
                            }
                            data.put("fateList", listDatas);
                        }
                        // getBoolean throws when hasNext is absent, or is neither a boolean nor
                        // the text true or false. The exception is caught, so fateList stays in
                        // the map but hasNext does not.
                        data.put("hasNext", jsData.getBoolean("hasNext"));

                    }

                }
            } catch (JSONException e) {
                // On malformed JSON the map is returned with only the entries written before the
                // error.
                e.printStackTrace();
            }
        }
        return data;
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null)
            return parseFollowAnchor(mResponse);
        return null;
    }
}
