/*
 * Reads an anchor's PK grade from a response into a HashMap. The status code and message go under
 * the ApiEndpoints keys. On status 0, each object in data's "entities" array becomes an
 * AnchorGradeInfo holding pkGrade, pkPower and winTimes. No "connect" entry is set, and a body
 * that is not JSON yields an empty map from the caught JSONException.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAnchorGradeParser extends ResponseParser {
    public GetAnchorGradeParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (null != mResponse) {
            return parseToHashMap(mResponse);
        }
        return null;
    }

    private HashMap<Object, Object> parseToHashMap(String response) {
        HashMap<Object, Object> map = null;
        map = new HashMap<Object, Object>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject status = jsonObject.optJSONObject("status");
            // A missing or non-object "status" makes the whole parse return null rather than a
            // map.
            if (status == null)
                return null;

            // optString gives an empty string for a missing code, so parseInt throws
            // NumberFormatException, which escapes this method.
            int statuscode = Integer.parseInt(status.optString("statuscode"));
            String message = status.optString("message");
            map.put(ApiEndpoints.statusCodeKey, statuscode);
            map.put(ApiEndpoints.messageKey, message);
            if (statuscode == 0) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    JSONArray entities = data.optJSONArray("entities");
                    if (entities != null) {
                        int length = entities.length();
                        if (length > 0) {
                            for (int i = 0; i < length; i++) {
                                JSONObject level = entities.optJSONObject(i);
                                if (level != null) {
                                    AnchorGradeInfo anchorGradeInfo = new AnchorGradeInfo();
                                    int pkGrade = level.optInt("pkGrade");
                                    int pkPower = level.optInt("pkPower");
                                    int winTimes = level.optInt("winTimes");
                                    anchorGradeInfo.setPkGrade(pkGrade);
                                    anchorGradeInfo.setPkPower(pkPower);
                                    anchorGradeInfo.setWinTimes(winTimes);
                                    // Every entry is stored under the same key, so the map keeps
                                    // only the last non-null entry. For an array of three grades,
                                    // callers see the third one.
                                    map.put("anchorGradeInfo", anchorGradeInfo);
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }
}
