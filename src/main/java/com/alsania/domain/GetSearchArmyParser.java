/*
 * Converts an army-search response into a result map whose "searchArmy" entry is a list of
 * SearchArmyBean, one per element of data.result, in array order. The steps match the other
 * parsers here: a connect flag, then the status code and message, then the payload only when the
 * code is 0. JSONException is caught and printed, leaving the map as filled so far.
 */
package com.alsania.domain;

import com.alsania.request.ResponseParser;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.SearchArmyBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSearchArmyParser extends ResponseParser {

    public GetSearchArmyParser() {
        super(2);
    }
    public static HashMap<Object, Object> parseEmoji(String response) {
        HashMap<Object, Object> backdata = new HashMap<Object, Object>();
        if (response.equals("fail")) {
            backdata.put("connect", 1);
        } else {
            backdata.put("connect", 0);
            try {
                JSONObject jObject = new JSONObject(response);
                JSONObject jsonStatus = jObject.getJSONObject("status");
                if (jsonStatus == null)
                    return null;
                int statuscode = Integer.parseInt(jsonStatus.getString("statuscode"));
                String message = jsonStatus.getString("message");
                backdata.put(ApiEndpoints.statusCodeKey, statuscode);
                backdata.put(ApiEndpoints.messageKey, message);
                if (statuscode == 0) {
                    // optJSONObject returns null for a missing data object, so a successful status
                    // with no data gives a map of just connect, code and message.
                    JSONObject data = jObject.optJSONObject("data");
                    if (data != null) {

                        JSONArray jFans = data.optJSONArray("result");
                        ArrayList<SearchArmyBean> archors = null;
                        // The list is created and stored only for a non-empty result array, so a
                        // missing "searchArmy" key means no results; an empty list is never
                        // stored.
                        if (jFans != null && jFans.length() > 0) {
                            archors = new ArrayList<>();
                            JSONObject jFan;
                            SearchArmyBean sf;
                            for (int i = 0; i < jFans.length(); i++) {
                                jFan = jFans.optJSONObject(i);
                                sf = new SearchArmyBean();
                                // optInt and optString without defaults give 0 and an empty string
                                // for absent keys; armyId fills the bean's id and badgeUrl its
                                // badge URL.
                                sf.setShowArmyGroupId(jFan.optInt("showArmyGroupId"));
                                sf.setArmyName(jFan.optString("armyName"));
                                sf.setArmyIcon(jFan.optString("armyIcon"));
                                sf.setBadge_url(jFan.optString("badgeUrl"));
                                sf.setLevel(jFan.optInt("level"));
                                sf.setId(jFan.optInt("armyId"));
                                archors.add(sf);
                            }
                            backdata.put("searchArmy", archors);

                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return backdata;
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse == null) return null;
        return parseEmoji(mResponse);
    }
}
