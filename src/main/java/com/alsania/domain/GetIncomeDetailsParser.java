/*
 * Parses an income-details reply into a list of ChatManagerBean rows. parseResponseToHashMap
 * guards against a null response and delegates to the static parseAuctionInfo. That method sets
 * "connect", then the status code and message, and for statuscode 0 reads data.incomeDetails one
 * object at a time. The resulting list is published under "entity".
 */
package com.alsania.domain;

import com.alsania.domain.bean.ChatManagerBean;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetIncomeDetailsParser extends ResponseParser{

    public GetIncomeDetailsParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null)
            return parseAuctionInfo(mResponse);
        return null;
    }

    public static HashMap<Object, Object> parseAuctionInfo(String result){
        HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
        // The literal "fail" short-circuits with connect 1; every other input is parsed as JSON.
        if(result.equals("fail")){
            resultMap.put("connect",1);
            return  resultMap;
        }else {
            resultMap.put("connect", 0);
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jsonStatus= jsonObject.getJSONObject("status");
            if (jsonStatus==null){
                return null;
            }
            int code = Integer.parseInt(jsonStatus.getString("statuscode"));
            String info = jsonStatus.getString("message");
            resultMap.put(ApiEndpoints.statusCodeKey, code);
            resultMap.put(ApiEndpoints.messageKey, info);

            if (code==0){
                JSONObject jsonData = jsonObject.optJSONObject("data");
                // The list is created before data is checked, so a present data block always
                // yields an "entity" entry, even when incomeDetails is missing or empty.
                ArrayList<ChatManagerBean> infoFansBeans;
                infoFansBeans = new ArrayList<ChatManagerBean>();
                if(jsonData != null) {
                    JSONArray jsonIncomeDetails = jsonData.optJSONArray("incomeDetails");
                    if (jsonIncomeDetails != null) {
                        int length = jsonIncomeDetails.length();
                        if (length > 0) {
                            for (int i = 0; i < length; i++) {
                                JSONObject json = jsonIncomeDetails.optJSONObject(i);
                                // Non-object array slots are skipped, so the list can be shorter
                                // than the array: an array of three where one slot is a number
                                // yields two beans.
                                if (json != null) {
                                    ChatManagerBean bean = new ChatManagerBean();
                                    bean.setRole(json.optInt("role"));
                                    bean.setUid(json.optInt("uid"));
                                    bean.setIcon(json.optString("icon"));
                                    bean.setNickName(json.optString("nickname"));
                                    bean.setWealthLevelUrl(json.optString("wealthLevelUrl"));
                                    bean.setAnchorLevelUrl(json.optString("anchorLevelUrl"));
                                    // income is read as a long, so amounts beyond the int range
                                    // are kept; a missing value becomes 0.
                                    bean.setIncome(json.optLong("income"));
                                    bean.setDate(json.optString("date"));
                                    infoFansBeans.add(bean);
                                }
                            }
                        }
                    }
                    // This sits inside the data check: when data is absent, "entity" is not added
                    // at all, which callers must tell apart from an empty list.
                    resultMap.put("entity", infoFansBeans);
                }
            }
        } catch (JSONException e) {
            // Any JSON error leaves the keys already added in the returned map.
            e.printStackTrace();
        }
        return  resultMap;
    }
}
