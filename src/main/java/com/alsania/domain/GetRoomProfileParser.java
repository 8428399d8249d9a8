/*
 * Turns a room-profile response string into a result map holding flags and one user-profile
 * object. parseResponseToHashMap passes the stored mResponse to the static parser. The parser
 * records a connect flag (1 for the literal "fail", else 0), then the numeric status code and
 * message. Only when that code is 0 does it add a YJUserInfo, built from the data object, under
 * "userInfo". A JSONException stops parsing, and the map is returned with whatever entries were
 * already put.
 */
package com.alsania.domain;

import com.alsania.request.ResponseParser;
import com.alsania.net.ApiEndpoints;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRoomProfileParser extends ResponseParser {

    public GetRoomProfileParser() {
        super(2);
    }
    /**
     * response must not be null; the override checks mResponse before calling this. A non-numeric
     * statuscode makes Integer.parseInt throw NumberFormatException, which the JSONException
     * handler does not catch, so it reaches the caller.
     */
    public static HashMap<Object, Object> parseFansConsumResult(String response) {
        HashMap<Object, Object> backdata = new HashMap<Object, Object>();
        if (response.equals("fail")) {
            backdata.put("connect", 1);
        } else {
            backdata.put("connect", 0);
            try {
                JSONObject jObject = new JSONObject(response);
                // getJSONObject throws JSONException when "status" is absent, so such a response
                // yields a map holding only connect = 0.
                JSONObject jsonStatus = jObject.getJSONObject("status");
                if (jsonStatus == null)
                    return null;
                int statuscode = Integer.parseInt(jsonStatus.getString("statuscode"));
                String message = jsonStatus.getString("message");
                backdata.put(ApiEndpoints.statusCodeKey, statuscode);
                backdata.put(ApiEndpoints.messageKey, message);
                if (statuscode == 0) {
                    JSONObject jsonData = jObject.getJSONObject("data");
                    YJUserInfo usinfo = new YJUserInfo();
                    // Every profile field is read with an opt call, so a missing key leaves 0 or
                    // an empty string in the bean rather than aborting the parse.
                    usinfo.setAdminNum(jsonData.optInt("admin_num", 0));
                    usinfo.setFollowNum(jsonData.optInt("followings", 0));
                    usinfo.setFanNum(jsonData.optInt("followers", 0));
                    usinfo.setConsumptionNum(jsonData.optInt("spendmoney", 0));

                    usinfo.setWardNum(jsonData.optInt("ward_num", 0));
                    usinfo.setMoneyNum(jsonData.optInt("diamond", 0));
                    usinfo.setVerified(jsonData.optInt("verified", 0));
                    usinfo.setVerifiedReason(jsonData.optString("verified_reason", ""));
                    usinfo.setSex(jsonData.optInt("gender", 0));
                    usinfo.setHeadUrl(jsonData.optString("avatar", ""));
                    usinfo.setNickNameString(jsonData.optString("nickname", ""));
                    usinfo.setLocationString(jsonData.optString("location", ""));
                    usinfo.setExp_url(jsonData.optString("exp_url", ""));
                    usinfo.setVerified_url(jsonData.optString("verified_url", ""));
                    usinfo.setNoteString(jsonData.optString("intro", ""));
                    usinfo.relation = jsonData.optInt("relation", 0);
                    usinfo.role = jsonData.optInt("role", 0);
                    usinfo.uid = jsonData.optInt("uid", 0);
                    // Only the element at index 0 of userA supplies the fan avatar URL; an absent
                    // or empty array leaves that URL unset.
                    JSONArray jsonFans = jsonData.optJSONArray("userA");
                    if (jsonFans != null && jsonFans.length() > 0) {
                        for (int i = 0; i < jsonFans.length(); i++) {
                            JSONObject jFans = jsonFans.optJSONObject(i);
                            if (i == 0) usinfo.setFanUrl(jFans.optString("avatar", ""));
                        }
                    }
                    backdata.put("userInfo", usinfo);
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
        return parseFansConsumResult(mResponse);
    }
}
