/*
 * Turns a server reply for an army group list into a HashMap of flags and beans. parseStatusMap
 * hands the inherited body to parseJson, which records a connect flag, then the status code and
 * message, and only on code 0 walks data.armyGroupList into UserBrief objects. Each entry is
 * packed into UserBrief's general-purpose setters, so callers read the group fields back under
 * those setter names rather than under the JSON field names.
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
import com.alsania.show.model.UserBrief;

public class ArmyGroupListRequest extends ResponseParser {

    public ArmyGroupListRequest() {
        super(2);
    }

    /**
     * Gives null when no body has been set, which keeps parseJson from calling equals on a null
     * string.
     */
    @Override
    protected HashMap parseStatusMap() {
        return body != null ? parseJson(body) : null;
    }

    public static HashMap parseJson(String jsonString) {
        HashMap parseMap = new HashMap<>();
        // The literal reply "fail" yields just {connect=1}; any other text is treated as JSON with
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
                // the JSONException handler below does not catch, so it leaves this method.
                int code = Integer.parseInt(statusJson.getString("statuscode"));
                String message = statusJson.getString("message");
                parseMap.put(ApiEndpoints.statusCodeKey, code);
                parseMap.put(ApiEndpoints.messageKey, message);
                if (code == 0) {// code = 0 success
                    JSONObject data = jObject.optJSONObject(dataKey);
                    if (data != null) {
                        JSONArray armyGroupBean = data.optJSONArray("armyGroupList");
                        // An absent or empty array leaves the "armyGroupList" key out of the map
                        // altogether rather than storing an empty list, so callers must treat the
                        // key as optional.
                        if (armyGroupBean != null && armyGroupBean.length() > 0) {
                            List<UserBrief> list = new ArrayList<UserBrief>();
                            for (int i = 0; i < armyGroupBean.length(); i++) {
                                JSONObject item = armyGroupBean.optJSONObject(i);
                                UserBrief bean = new UserBrief();
                                bean.setCount(item.optInt("id"));// id
                                bean.setLevel(item.optInt("armyLevel"));// armyLevel
                                bean.setRank(item.optInt("totalMember"));// totalMember
                                bean.setScore(item.optInt("applystatus"));// applystatus
                                // Missing numeric fields come back from optInt as 0 and missing
                                // strings from optString as empty, so a sparse entry still yields
                                // a bean, just with 0 or empty values.
                                bean.setAmount(item.optInt("containPerson"));
                                bean.setName(item.optString("nickName"));
                                bean.setUrl(item.optString("badgeUrl"));
                                bean.setText(item.optString("armyName"));
                                bean.setIcon(item.optString("armyIconUrl"));
                                bean.setStock(item.optInt("showId"));
                                list.add(bean);
                            }
                            parseMap.put("armyGroupList", list);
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
