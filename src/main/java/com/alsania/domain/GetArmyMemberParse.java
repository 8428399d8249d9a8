/*
 * Parses an army member list reply into a HashMap. parseResponseToHashMap hands mResponse to the
 * static parseAuctionInfo. That method sets connect, the status code and the message. For status
 * code 0 it turns each object in data.entities into a ChatManagerBean and also records
 * data.administratorLimit.
 */
package com.alsania.domain;

import com.alsania.domain.bean.ChatManagerBean;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 战队成员列表
 */
public class GetArmyMemberParse extends ResponseParser {
    public GetArmyMemberParse() {
        super(2);
    }

    public static HashMap<Object, Object> parseAuctionInfo(String json) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        // "fail" yields only connect = 1. Any other string is treated as JSON, and a JSONException
        // leaves whatever was already put.
        if (json.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject root = new JSONObject(json);
                JSONObject statusObj = root.getJSONObject("status");
                if (statusObj == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(statusObj.getString("statuscode"));
                String message = statusObj.getString("message");
                result.put(ApiEndpoints.statusCodeKey, statuscode);
                result.put(ApiEndpoints.messageKey, message);
                if (statuscode == 0) {
                    JSONObject data = root.optJSONObject("data");
                    // The list exists before data is checked, so "entity" is put whenever data is
                    // present, even as an empty list. If data is absent, both "entity" and
                    // "administratorLimit" are left out.
                    List<ChatManagerBean> roomManagerBeans = new ArrayList<>();
                    if (data != null) {
                        JSONArray entities = data.optJSONArray("entities");
                        if (entities != null) {
                            int length = entities.length();
                            if (length > 0) {
                                for (int i = 0; i < length; i++) {
                                    JSONObject jsonObject = entities.optJSONObject(i);
                                    // Elements that are not JSON objects are skipped. For example,
                                    // entities [{"uid":5}, 3] gives one bean with uid 5, role 0
                                    // and empty strings for the text fields.
                                    if (jsonObject != null) {
                                        ChatManagerBean item = new ChatManagerBean();
                                        item.setRole(jsonObject.optInt("role"));
                                        item.setUid(jsonObject.optInt("uid"));
                                        item.setIcon(jsonObject.optString("icon"));
                                        item.setNickName(jsonObject.optString("nickName"));
                                        item.setWealthLevelUrl(jsonObject.optString("wealthLevelUrl"));
                                        item.setAnchorLevelUrl(jsonObject.optString("anchorLevelUrl"));
                                        roomManagerBeans.add(item);
                                    }
                                }
                            }
                        }
                        result.put("entity", roomManagerBeans);
                        // optInt gives 0 when administratorLimit is absent, so 0 cannot be told
                        // apart from a missing value.
                        result.put("administratorLimit", data.optInt("administratorLimit"));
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
            return parseAuctionInfo(mResponse);
        }
        return null;
    }
}
