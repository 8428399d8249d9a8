/*
 * Parses an army reward list reply into a HashMap. Like the other parsers here, it records
 * connect, the status code and the message. For status code 0 it passes
 * data.CustArmyGroupRewardlist to ArmyRewardBean.jsonToBean and stores the beans under
 * "rewardlist".
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.ArmyRewardBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 战队奖励列表
 */
public class GetArmyRewardParser extends ResponseParser {

    public GetArmyRewardParser() {
        super(2);
    }

    public static HashMap<Object, Object> parseArmyRewardResult(String json) {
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
                if (statuscode == 0) {
                    // getJSONObject throws if data is absent. The catch then leaves only connect,
                    // status code and message in the map.
                    JSONObject data = root.getJSONObject("data");
                    JSONArray list = data.optJSONArray("CustArmyGroupRewardlist");
                    // "rewardlist" is put only for a non-empty array, so an empty reward list
                    // shows up as a missing key.
                    if (list != null && list.length() > 0) {
                        List<ArmyRewardBean> armyRewardBeans = new ArrayList<>();
                        // The empty list created on the line above is replaced by whatever
                        // jsonToBean returns.
                        armyRewardBeans = ArmyRewardBean.jsonToBean(list);
                        result.put("rewardlist", armyRewardBeans);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        // A null mResponse returns null instead of a map.
        if (mResponse != null) {
            return parseArmyRewardResult(mResponse);
        }
        return null;
    }
}
