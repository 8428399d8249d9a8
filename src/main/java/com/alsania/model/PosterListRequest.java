/*
 * Parses a poster list reply. parseStatusMap feeds body to parseJson, an instance method here,
 * which stores connect, status code and message and, on code 0 with a data object, three scalar
 * settings followed by a list of PosterInfo beans built from data.posters.
 */
package com.alsania.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.alsania.base.ResponseParser;
import com.alsania.domain.PosterInfo;
import com.alsania.net.ApiEndpoints;

public class PosterListRequest extends ResponseParser {

    public PosterListRequest() {
        super(2);
    }

    @Override
    protected HashMap parseStatusMap() {
        return body != null ? parseJson(body) : null;
    }

    private HashMap parseJson(String jsonString) {
        HashMap parseMap = new HashMap<>();
        // "fail" maps to {connect=1}; any other reply is parsed as JSON with connect=0.
        if (jsonString.equals("fail")) {
            parseMap.put("connect", 1);
        } else {
            parseMap.put("connect", 0);
            try {
                JSONObject jObject = new JSONObject(jsonString);
                JSONObject statusJson = jObject.getJSONObject(statusKey);
                if (statusJson == null)
                    return null;
                int code = Integer.parseInt(statusJson.getString("statuscode"));
                String message = statusJson.getString("message");
                parseMap.put(ApiEndpoints.statusCodeKey, code);
                parseMap.put(ApiEndpoints.messageKey, message);
                if (code == 0) {// code = 0 success
                    JSONObject data = jObject.optJSONObject(dataKey);
                    // Without data the success reply carries only connect, code and message.
                    if (data == null)
                        return parseMap;
                    // These three settings default to 0 or an empty string when absent, and are
                    // stored before the poster array is touched.
                    parseMap.put("take_turn_time", data.optInt("take_turn_time"));
                    parseMap.put("has_recommend", data.optInt("has_recommend"));
                    parseMap.put("recommend_hotact_title", data.optString("recommend_hotact_title"));
                    // getJSONArray throws when posters is missing; since the three settings above
                    // are already stored, the caught exception leaves them in the map without a
                    // "posters" key.
                    JSONArray jsonArray = data.getJSONArray("posters");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        List<PosterInfo> banners = new ArrayList<PosterInfo>();
                        int size = jsonArray.length();
                        for (int i = 0; i < size; i++) {
                            // Each element is turned back into text for PosterInfo.fromJson; a
                            // null result is dropped, so 5 elements with one unparsable give a
                            // list of 4.
                            PosterInfo banner = PosterInfo.fromJson(jsonArray.get(i).toString());
                            if (banner != null) {
                                banners.add(banner);
                            }
                        }
                        parseMap.put("posters", banners);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return parseMap;
    }
}
