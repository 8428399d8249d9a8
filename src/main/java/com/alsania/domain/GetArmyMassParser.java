/*
 * Turns a JSON reply about army mass activity into a HashMap of results. parseResponseToHashMap
 * passes the stored mResponse to the static parseEmoji. That method records a connect flag, then
 * the status code and message. Only for status code 0 does it build ArmyMassListBean objects from
 * data.massDynamicList and store them under "masslist". A JSONException is printed, and the map
 * built up to that point is still returned.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.ArmyMassListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 战队集结动态列表
 */
public class GetArmyMassParser extends ResponseParser {

    public GetArmyMassParser() {
        super(2);
    }

    /**
     * The literal reply "fail" gives a map holding only connect = 1. Any other text sets connect =
     * 0 and is parsed as JSON. A null json would throw on equals, so parseResponseToHashMap checks
     * for null before calling.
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
                // statuscode arrives as a string. A non-numeric value throws
                // NumberFormatException, which the JSONException catch below does not handle.
                int statuscode = Integer.parseInt(statusObj.getString("statuscode"));
                String message = statusObj.getString("message");
                result.put(ApiEndpoints.statusCodeKey, statuscode);
                result.put(ApiEndpoints.messageKey, message);
                if (statuscode == 0) {
                    JSONObject data = root.optJSONObject("data");
                    // Without a data object the map keeps only connect, status code and message.
                    if (data == null) {
                        return result;
                    }
                    JSONArray entities = data.optJSONArray("massDynamicList");
                    // "masslist" is put only when the array has at least one element, so callers
                    // must cope with the key being absent for an empty or missing list.
                    if (entities != null && entities.length() > 0) {
                        List<ArmyMassListBean> list = new ArrayList<>();
                        for (int i = 0; i < entities.length(); i++) {
                            JSONObject object = entities.optJSONObject(i);
                            ArmyMassListBean armyMassListBean = new ArmyMassListBean();
                            // org.json opt getters return 0, 0L or "" for absent fields, so a
                            // missing field becomes a zero or empty bean value rather than an
                            // error.
                            armyMassListBean.setRoomId(object.optInt("roomId"));
                            armyMassListBean.setArmyGroupId(object.optInt("armyGroupId"));
                            armyMassListBean.setSubType(object.optInt("subType"));
                            armyMassListBean.setType(object.optInt("type"));
                            armyMassListBean.setMassDate(object.optLong("massDate"));
                            armyMassListBean.setNickName(object.optString("nickName"));
                            armyMassListBean.setTitle(object.optString("title"));
                            armyMassListBean.setManagerNickName(object.optString("managerNickName"));
                            armyMassListBean.setMessage(object.optString("message"));
                            armyMassListBean.setAvatar(object.optString("avatar"));
                            armyMassListBean.setArmyName(object.optString("armyName"));
                            list.add(armyMassListBean);
                        }
                        result.put("masslist", list);
                    }
                }
            } catch (JSONException e) {
                // The exception is only printed. Entries already put, such as connect and the
                // status fields, stay in the returned map.
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        // A null mResponse yields null rather than a map, so callers must check for both.
        if (mResponse != null) {
            return parseEmoji(mResponse);
        }
        return null;
    }

}
