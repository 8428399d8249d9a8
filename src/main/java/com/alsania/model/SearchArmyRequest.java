/*
 * Parses an army search reply. parseStatusMap passes body to parseJson, which stores connect,
 * status code and message and, on code 0, converts each object in data.result into an ArmyInfo
 * bean, collected under the "searchArmy" key.
 */
package com.alsania.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.alsania.base.ResponseParser;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.model.ArmyInfo;

public class SearchArmyRequest extends ResponseParser {

    public SearchArmyRequest() {
        super(2);
    }

    /**
     * Null when no body is set; otherwise the map built by parseJson.
     */
    @Override
    protected HashMap parseStatusMap() {
        return body != null ? parseJson(body) : null;
    }

    public static HashMap parseJson(String jsonString) {
        HashMap parseMap = new HashMap<>();
        // The literal reply "fail" yields just {connect=1}; any other text is parsed as JSON with
        // connect=0.
        if (jsonString.equals("fail")) {
            parseMap.put("connect", 1);
        } else {
            parseMap.put("connect", 0);
            try {
                JSONObject jObject = new JSONObject(jsonString);
                JSONObject statusJson = jObject.getJSONObject(statusKey);
                if (statusJson == null)
                    return null;
                // A statuscode that is not a decimal integer raises NumberFormatException, which
                // is not caught by the JSONException handler and leaves this method.
                int code = Integer.parseInt(statusJson.getString("statuscode"));
                String message = statusJson.getString("message");
                parseMap.put(ApiEndpoints.statusCodeKey, code);
                parseMap.put(ApiEndpoints.messageKey, message);
                if (code == 0) {// code = 0 success
                    JSONObject searchJson = jObject.optJSONObject(dataKey);
                    // A success reply without data, or with an absent or empty result array,
                    // yields a map with no "searchArmy" key, so callers must treat the key as
                    // optional.
                    if (searchJson != null) {
                        JSONArray searchArmyBean = searchJson.optJSONArray("result");
                        if (searchArmyBean != null && searchArmyBean.length() > 0) {
                            List<ArmyInfo> list = new ArrayList<ArmyInfo>();
                            for (int i = 0; i < searchArmyBean.length(); i++) {
                                JSONObject item = searchArmyBean.optJSONObject(i);
                                ArmyInfo bean = new ArmyInfo();
                                // Fields missing from an entry default to 0 through optInt or to
                                // an empty string through optString, so every array object still
                                // produces a bean.
                                bean.setShowArmyGroupId(item.optInt("showArmyGroupId"));
                                bean.setArmyName(item.optString("armyName"));
                                bean.setArmyIcon(item.optString("armyIcon"));
                                bean.setBadgeUrl(item.optString("badgeUrl"));
                                bean.setLevel(item.optInt("level"));
                                bean.setArmyId(item.optInt("armyId"));
                                list.add(bean);
                            }
                            parseMap.put("searchArmy", list);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return parseMap;
    }
}
