/*
 * Parses a poster-list response into a few scalar settings and a list of ShowPosterInfo.
 * parseResponseToHashMap passes mResponse to parseEmoji, which records the connect flag and status
 * entries. Only for status code 0 with a data object does it add the scalars and the posters. Each
 * poster element is turned back into JSON text for ShowPosterInfo.jsonToBean.
 */
package com.alsania.domain;

import com.alsania.request.ResponseParser;
import com.alsania.net.ApiEndpoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetShowPosterParser extends ResponseParser {

    public GetShowPosterParser() {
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
                JSONObject jsonStatus = jObject.getJSONObject("status");
                if (jsonStatus == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(jsonStatus.getString("statuscode"));
                String message = jsonStatus.getString("message");
                backdata.put(ApiEndpoints.statusCodeKey, statuscode);
                backdata.put(ApiEndpoints.messageKey, message);
                if (statuscode == 0) {
                    JSONObject data = jObject.optJSONObject("data");
                    if (data != null) {
                        // The scalars are put before posters is read, so they remain in the map if
                        // the posters step throws. Absent values default to 0, 0 and an empty
                        // string.
                        backdata.put("take_turn_time", data.optInt("take_turn_time", 0));
                        backdata.put("has_recommend", data.optInt("has_recommend", 0));
                        backdata.put("recommend_hotact_title", data.optString("recommend_hotact_title"));
                        // getJSONArray throws JSONException when posters is missing or not an
                        // array; the catch then returns the map with the scalars but no "posters"
                        // key.
                        JSONArray jsonFans = data.getJSONArray("posters");

                        if (jsonFans != null && jsonFans.length() > 0) {
                            List<ShowPosterInfo> roomInfo = new ArrayList<>();
                            for (int i = 0, len = jsonFans.length(); i < len; i++) {
                                ShowPosterInfo room = ShowPosterInfo.jsonToBean(jsonFans.get(i).toString());
                                // Elements that ShowPosterInfo.jsonToBean maps to null are left
                                // out, so the list can be shorter than the array.
                                if (room != null) {
                                    roomInfo.add(room);
                                }
                            }
                            backdata.put("posters", roomInfo);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return backdata;
    }
}
